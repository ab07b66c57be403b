package lib.pn.android.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected mobile or Wi-Fi network.
 */
public class ConnectionManager {

    private static ConnectionManager sInstance;

    private Context mContext;

    private ConnectionManager() {
    }

    /**
     * Returns the one instance. It asks the connectivity service of the last context given, so a
     * new application (as each Robolectric test has) is not answered from an old one.
     */
    public static synchronized ConnectionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConnectionManager();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /** True when a mobile data network is connected. */
    public boolean haveMobileConnection() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    /** True when a Wi-Fi network is connected. */
    public boolean haveWifiConnection() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    @SuppressWarnings("deprecation")
    private boolean isConnected(int networkType) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(networkType);
        return info != null && info.isConnected();
    }
}
