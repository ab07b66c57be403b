/*
 * Robolectric test of the Back key and the menu items on the login and media menu screens. Each
 * confirming action is followed by confirm, which checks the latest dialog message and presses OK.
 * The shadow's next started intent then shows where the screen went. A session id is saved first
 * so that clearing it can be seen.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Back on login leaves the app; Back and Logout on the media menu return to login; Settings opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void backAndMenuItemsLeaveLogOutAndOpenSettings() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The session is seeded so its removal on exit can be asserted.
        login.saveSharedPreference("session_id", "abc");
        login.onBackPressed();
        // Back on login asks to exit; after OK, the session is cleared and a launcher intent
        // starts.
        confirm(login, R.string.msg_alert_exit_program);
        assertNull(login.loadSharedPreference("session_id"));
        Intent home = shadowOf(login).getNextStartedActivity();
        // ACTION_MAIN with CATEGORY_HOME is the home-screen intent, so the app is left rather than
        // another screen opened.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        MediaMenuActivity menu = Robolectric.buildActivity(MediaMenuActivity.class).setup().get();
        menu.saveSharedPreference("session_id", "abc");
        // On the media menu, Back asks to log out instead of exiting.
        menu.onBackPressed();
        confirm(menu, R.string.msg_confirm_logout);
        assertNull(menu.loadSharedPreference("session_id"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // The session is already null here, so only the return to LoginActivity is checked for the
        // Logout item.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        confirm(menu, R.string.msg_confirm_logout);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Settings opens straight away, with no confirmation dialog.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app's confirm dialog shows the message; its OK button is pressed. */
    private static void confirm(WallboardActivity activity, int msgId) {
        // This must run while the app's dialog is the latest one shown, so that clickOk presses
        // that dialog's button.
        assertEquals(activity.getString(msgId), TestSupport.latestMessage());
        TestSupport.clickOk();
    }
}
