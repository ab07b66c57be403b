// Stand-in for the build-tool runtime that the instrumented classes name (Instant Run's
// com.android.tools.fd.runtime). No change is ever installed: every $change stays null, so each
// method runs its own body.
package com.android.tools.fd.runtime;

public interface IncrementalChange {

    Object _access$dispatch(String signature, Object... args);
}
