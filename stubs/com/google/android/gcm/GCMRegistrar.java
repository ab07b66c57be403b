// Stand-in for the push service's client (Google Cloud Messaging's com.google.android.gcm),
// which is not served here. Nothing is contacted: the device and manifest checks pass, and the
// registration id is the one a delivered registration intent set ("" until then).
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";

    private static final String PROPERTY_REG_ID = "regId";

    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Every device is taken as able to receive pushes. */
    public static void checkDevice(Context context) {
    }

    /** The manifest is not checked. */
    public static void checkManifest(Context context) {
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    /** The id stored by the last delivered registration, or "" if there is none. */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /** No push service to ask: the id arrives only if a registration intent is delivered. */
    public static void register(Context context, String... senderIds) {
    }

    static void setRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
