/*
 * Checks that the app's manifest names LoginActivity as the launcher, and that the screen the
 * launch intent opens has a password field and a login button. It needs no server, because it only
 * builds the activity and looks up its views.
 */
package ais.wallboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ais.wallboard.controls.activities.LoginActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's launcher is the login screen, with its password field and login button. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        // The intent comes from Robolectric's package manager, which reads the app's manifest; it
        // is null if no launcher is declared.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ais.wallboard");
        // This is compared by class name, so a manifest pointing at another activity fails here
        // before anything is built.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the layout is inflated before the lookups.
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The casts fail if the ids point at views of other types.
        assertNotNull((EditText) login.findViewById(R.id.password_edit_text));
        assertNotNull((Button) login.findViewById(R.id.login_button));
    }
}
