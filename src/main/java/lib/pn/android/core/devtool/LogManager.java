package lib.pn.android.core.devtool;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogManager {

    private static final String TAG = "LogManager";

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Logs under the tag "LogManager". */
    public static void logD(String msg) {
        Log.d(TAG, msg);
    }
}
