// Stand-in for the build-tool runtime that the instrumented classes name (Instant Run's
// com.android.tools.fd.runtime): thrown when a dispatched signature is unknown.
package com.android.tools.fd.runtime;

public class InstantReloadException extends Exception {

    public InstantReloadException(String message) {
        super(message);
    }
}
