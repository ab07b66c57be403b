/*
 * Robolectric tests of LoginActivity. They enter a password, click login and wait on the
 * asynchronous result. The first test checks what a successful login leaves behind: the next
 * started activity, the saved preferences and the category rows. The second sends three failing
 * attempts through one activity and reads each alert with alertShows. The server is prepared
 * through TestSupport.server() before each activity is built.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;
import ais.wallboard.models.data.Category;
import ais.wallboard.models.database.CategoryTable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Logging in against the server stand-in, and the login screen's three alerts. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginSavesSessionAndCategoriesAndOpensMediaMenu() throws Exception {
        // The server must be up before login is clicked, or the request gets no answer.
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.login_button).performClick();

        // Login completes off the main flow. peekNextStartedActivity waits without consuming the
        // intent, so getNextStartedActivity can read it next.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MediaMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A successful login stores a 32-character session id and the label "Wallboard".
        assertEquals(32, login.loadSharedPreference("session_id").length());
        assertEquals("Wallboard", login.loadSharedPreference("label"));
        // A TreeMap sorts the entries by id, which gives the fixed string compared below whatever
        // order the table returns.
        Map<String, String> categories = new TreeMap<>();
        for (Category category : new CategoryTable(login).getCategoryList()) {
            categories.put(category.getId(), category.getName());
        }
        assertEquals("{1=Building, 2=Road, 3=Bridge}", categories.toString());
        // The menu is built from the intent it was started with, to show that it inflates its
        // layout with the image button.
        assertNotNull(Robolectric.buildActivity(MediaMenuActivity.class, next).setup().get()
                .findViewById(R.id.image_button));
    }

    @Test
    public void emptyRefusedAndOfflineLoginsShowTheirAlerts() throws Exception {
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.password_edit_text);

        // With the password field empty, the no-password alert appears.
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(() -> alertShows(login, R.string.msg_alert_no_password));

        // A wrong password gets the failed-response alert, and no session id is saved.
        password.setText("not the password");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(() -> alertShows(login, R.string.msg_alert_failed_response));
        assertNull(login.loadSharedPreference("session_id"));

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is marked disconnected, so even the right password now gets the
        // no-connection alert.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        password.setText(TestSupport.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(() -> alertShows(login, R.string.msg_alert_no_mobile_connection));
        // Nothing consumed a started intent earlier in this test, so null means none of the three
        // attempts opened another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Checks only the latest alert dialog. It is false before any alert exists, and it stays false
     * until that alert is showing with the given message, which lets waitFor poll it.
     */
    private static boolean alertShows(LoginActivity activity, int msgId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && activity.getString(msgId).equals(shadowOf(dialog).getMessage().toString());
    }
}
