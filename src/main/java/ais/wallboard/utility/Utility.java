/*
 * Static helpers: a shared StringBuilder that the logging code clears and reuses, and a method
 * that hides the soft keyboard.
 */
package ais.wallboard.utility;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utility {
    public Utility() {
    }

    public static final long serialVersionUID = 0L;
    public static StringBuilder sb = new StringBuilder();

    /**
     * Returns without doing anything when no view has focus. Otherwise it uses the focused view's
     * window token, and flag 0 means no extra hide flags.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);

        }
    }
}
