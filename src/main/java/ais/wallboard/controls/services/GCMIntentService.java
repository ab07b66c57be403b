/*
 * Receives push events from the messaging service's base intent service. Registration,
 * unregistration and errors are only logged, and each incoming message posts a notification that
 * opens MediaMenuActivity when tapped.
 */
package ais.wallboard.controls.services;

import ais.wallboard.R;
import ais.wallboard.controls.activities.MediaMenuActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "===GCMIntentService===";

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Counter for notification ids, incremented after each post, so every message gets its own id
     * instead of replacing the previous notification; for example, the first message uses 42 and
     * the next uses 43.
     */
    private int id = 42;

    public GCMIntentService() {
        super(SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.d(TAG, "Device registered: regId = " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d(TAG, "unregistered = " + registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.d(TAG, "new message= " + intent.getStringExtra("message"));
        // The text comes from the "message" extra. If that extra is absent, the value passed on is
        // null.
        createNotification(context, intent.getStringExtra("message"));
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.d(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Create notification.
     *
     * @param myContext Context
     * @param message   Incoming message string.
     */
    public void createNotification(Context myContext, String message) {
        NotificationManager notificationManager = (NotificationManager) myContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(myContext);

        builder.setContentTitle("AIS WallBoard")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText(message);

        Intent intentInApp = new Intent(myContext, MediaMenuActivity.class);
        // Request code 0 and flags 0 mean the same pending intent is reused for every
        // notification.
        PendingIntent pendingIntentInApp = PendingIntent.getActivity(myContext, 0, intentInApp, 0);

        builder.setContentIntent(pendingIntentInApp);

        notificationManager.notify(id++, builder.build());

    }


}
