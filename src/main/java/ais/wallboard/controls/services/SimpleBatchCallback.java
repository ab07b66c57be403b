/*
 * Turns upload batch events from the upload manager into a single status-bar notification and, at
 * the end, into user feedback. Every callback changes the one shared builder and posts it again
 * under the same id, so each update replaces the previous notification instead of adding a new
 * one. Batch start makes the notification ongoing, with a 0–100 progress bar. Task progress and
 * task completion then change only the bar, the text or the title. The completed and failed
 * outcomes remove the bar, let the user dismiss the notification and make it open the gallery.
 * They then show a toast, or an alert dialog that lists the unfinished media. Icons are set only
 * at batch start, so later updates depend on that call having run first.
 */
package ais.wallboard.controls.services;

import ais.wallboard.R;
import ais.wallboard.controls.activities.GalleryActivity;
import ais.wallboard.controls.activities.WallboardActivity;
import ais.wallboard.utility.setting.SettingHelper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleBatchCallback implements UploadManager.BatchCallback {

    /**
     * Every notify call uses this id, so all updates go to one notification.
     */
    private static final int NOTIFICATION_ID = 9821;
    WallboardActivity mActivity;
    private NotificationManager mNotiManager;
    private NotificationCompat.Builder mNotiBuilder;
    private String mMediaTypeText;
    private String mJobId;

    /**
     * The activity must be a WallboardActivity or the cast throws ClassCastException. Its
     * resources supply every string and icon used later.
     */
    public SimpleBatchCallback(Activity activity, String mediaType, String jobId) {
        mNotiManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotiBuilder = new NotificationCompat.Builder(activity);
        mActivity = (WallboardActivity) activity;
        mMediaTypeText = mediaType;
        mJobId = jobId;
    }

    @Override
    public void onBatchStarted(int taskCount) {
        // The title starts as the upload progress format with 0 finished out of taskCount, for
        // example 0 and 5 for five tasks.
        mNotiBuilder
                .setLargeIcon(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher))
                .setContentTitle(String.format(mActivity.getString(R.string.msg_progress_upload), 0, taskCount))
                .setContentText("0%");

        mNotiBuilder.setSmallIcon(R.drawable.ic_notification);
        mNotiBuilder.setProgress(100, 0, false);
        // Progress updates make no sound or vibration. Ongoing stops the user from swiping the
        // notification away while the upload runs.
        mNotiBuilder.setDefaults(0);
        mNotiBuilder.setOngoing(true);

        mNotiManager.notify(NOTIFICATION_ID, mNotiBuilder.build());
    }

    @Override
    public void onTaskProgress(int finishedProgress) {
        // Progress is drawn against a maximum of 100, so callers are expected to pass a
        // percentage. The text changes from the initial 0% to a fixed status string.
        mNotiBuilder.setContentText("กำลังส่งขึ้นระบบ");
        mNotiBuilder.setProgress(100, finishedProgress, false);
        mNotiManager.notify(NOTIFICATION_ID, mNotiBuilder.build());
    }

    @Override
    public void onTaskCompleted(int finishedTaskCount, int totalTaskCount) {
        // Only the title changes here, for example 2 and 5 after the second of five tasks. The bar
        // keeps its last percentage.
        mNotiBuilder.setContentTitle(String.format(mActivity.getString(R.string.msg_progress_upload), finishedTaskCount, totalTaskCount));
        mNotiBuilder.setDefaults(0);
        mNotiManager.notify(NOTIFICATION_ID, mNotiBuilder.build());
    }


    @Override
    public void onBatchFailed(CopyOnWriteArrayList<String> mNotCompletedTaskList) {
        // The title takes its count of unfinished items from the list size. A zero maximum and
        // zero progress remove the bar, and ongoing false lets the user dismiss the notification.
        mNotiBuilder.setContentTitle(String.format(mActivity.getString(R.string.msg_progress_upload_result_failed), mNotCompletedTaskList.size()));
        mNotiBuilder.setContentText(mActivity.getString(R.string.msg_progress_upload_unfinished_detail));
        mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mNotiBuilder.setProgress(0, 0, false);
        mNotiBuilder.setOngoing(false);

        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(mActivity, GalleryActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means this path and the success path share one
        // pending intent to the gallery, which is updated in place.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(mActivity, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotiBuilder.setContentIntent(notifyPendingIntent);

        mNotiBuilder.setAutoCancel(true);

        mNotiManager.notify(NOTIFICATION_ID, mNotiBuilder.build());

        // Report error msg. to dialog
        String msg = String.format(mActivity.getString(R.string.msg_progress_upload_failed_dialog), mMediaTypeText);
        // The text is a header followed by one line per item. For example, items a and b give the
        // header, then "- a", then "- b", each ending in a newline.
        StringBuilder errorDisplayMsg = new StringBuilder(msg + "\n");
        for (String mediaName : mNotCompletedTaskList) {
            errorDisplayMsg.append("- ").append(mediaName).append("\n");
        }

        final String displayMessage = errorDisplayMsg.toString();
        // If the dialog cannot be shown, the same text is saved under SHOW_ALERT_ON_RESTART so it
        // is not lost.
        try {
            mActivity.showAlertDialog(-1, displayMessage, R.string.button_ok);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.saveSharedPreference(SettingHelper.SHOW_ALERT_ON_RESTART, displayMessage);
        }
    }

    @Override
    public void onBatchCanceled(CopyOnWriteArrayList<String> mNotCompletedTaskList) {

    }

    @Override
    public void onBatchCompleted(int totalTaskCount) {

        mNotiBuilder.setContentTitle(mActivity.getString(R.string.msg_progress_upload_successfully));
        // totalTaskCount is the finished count that the manager passes once every queued task has
        // succeeded.
        mNotiBuilder.setContentText(String.format(mActivity.getString(R.string.msg_progress_upload_result_successfully), totalTaskCount));
        mNotiBuilder.setProgress(0, 0, false);
        mNotiBuilder.setOngoing(false);
        mNotiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(mActivity, GalleryActivity.class);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(mActivity, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotiBuilder.setContentIntent(notifyPendingIntent);

        mNotiBuilder.setAutoCancel(true);
        mNotiManager.notify(NOTIFICATION_ID, mNotiBuilder.build());
        try {
            // The toast is posted to the UI thread. An IllegalStateException from posting is only
            // logged.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, mActivity.getString(R.string.msg_progress_upload_successfully), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IllegalStateException e) {
            Log.i(WallboardActivity.TAG, "Not in Gallery");
        }
    }
}
