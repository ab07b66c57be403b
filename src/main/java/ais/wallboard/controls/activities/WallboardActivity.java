package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.fragments.WallboardDialogFragment;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.utility.setting.SettingHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * Base activity that gives subclasses shared-preference access, the app's dialogs, logout and the
 * common menu handling.
 */
public class WallboardActivity extends FragmentActivity {

    /** Custom string for debugging */
    public static final String TAG = "Wallboard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onBackPressed () {
        // The superclass call may only pop a fragment back-stack entry, so finish() makes Back
        // always close this activity.
        super.onBackPressed();
        finish();
    }

    /**
     * Saves the key-value string pair as shared preference.
     *
     * @param key Key for the data to be saved.
     * @param id ID to be saved against the provided key.
     */
    public void saveSharedPreference (String key, String id) {
        // Writes always go to "wallboard_setting", so a value saved under
        // "upload_quality", "default_upload_category" or "additional_fields_count" is never what
        // loadSharedPreference returns for those keys.
        SharedPreferences pref = getSharedPreferences(ContentType.WALLBOARD_SETTING, MODE_PRIVATE);

        // Save ID to shared preference
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, id);
        // commit() writes synchronously. Its success flag is not checked, so a failed write goes
        // unreported.
        editor.commit();
    }

    /**
     * Removes the provided key from the shared preferences.
     *
     * @param key Key to be removed from the shared preferences.
     */
    public void removeSharedPreference (String key) {
        SharedPreferences pref = getSharedPreferences(ContentType.WALLBOARD_SETTING, MODE_PRIVATE);

        // Remove key from shared preference
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Fetches the value associated with the provided key from the SharedPreferences.
     *
     * @param key Key for which associated value needs to be fetched.
     * @return The value associated with the provided.key.
     */
    public String loadSharedPreference(String key) {
        String defaultValue = null;
        SharedPreferences pref;
        // Three keys are read from the default preferences, which settings screens write. Every
        // other key comes from "wallboard_setting". A null key throws NullPointerException here.
        if (key.equals(SettingHelper.UPLOAD_QUALITY)) {
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            defaultValue = "80";

        }
        else if (key.equals(SettingHelper.DEFAULT_UPLOAD_CATEGORY)) {
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            // This key is stored as a boolean, so it is returned as the text "true" or "false" and
            // is never null.
            boolean value = pref.getBoolean(key, false);
            return "" + value;
        }
        else if (key.equals(SettingHelper.ADDITIONAL_FIELDS_COUNT)) {
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            defaultValue = "1";
        }
        else {
            pref = getSharedPreferences(ContentType.WALLBOARD_SETTING, MODE_PRIVATE);
        }

        // Keys without a default above return null when absent. The two defaults come back as the
        // strings "80" and "1", not numbers.
        return pref.getString(key, defaultValue);
    }

    /**
     * Shows a non-cancelable alert with a single dismiss button.
     *
     * @param titleId Resource ID of the String which will be used as title of the notification.
     * @param buttonTextId Resource ID of the String which will be used as text of the dismiss button.
     * @param msgId Resource ID of the String which will be used as message of the notification.
     * @param listener Listener class for the click event of the dismiss button.
     */
    public void showAlertDialog(int titleId, int msgId, int buttonTextId, DialogInterface.OnClickListener listener) {
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.ALERT);

        // -1 means "no title". Any other value must be a valid string resource, or getString
        // throws.
        if (titleId != -1)
            dialog.setTitle(getString(titleId));
        dialog.setMessage(getString(msgId));
        dialog.setPositiveButton(getString(buttonTextId), listener);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Same as above, but the button's listener is a no-op.
     */
    public void showAlertDialog(int titleId, int msgId, int buttonTextId) {
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.ALERT);

        if (titleId != -1)
            dialog.setTitle(getString(titleId));
        dialog.setMessage(getString(msgId));
        dialog.setPositiveButton(getString(buttonTextId), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setCancelable(false);

        dialog.show();
    }
    /**
     * Takes the message as literal text instead of a resource ID.
     */
    public void showAlertDialog(int titleId, String msg, int buttonTextId) {
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.ALERT);

        if (titleId != -1)
            dialog.setTitle(getString(titleId));
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(buttonTextId), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Shows an alert which will be used to confirm any operation with the user.
     * Two buttons will be provided to the user to take further action.
     *
     * @param titleId Resource ID of the String which will be used as title of the notification.
     * @param msg Message of the notification.
     * @param positiveTextId Resource ID of the String which will be used as text of the positive button.
     * @param negativeTextId Resource ID of the String which will be used as text of the negative button.
     * @param listener Listener class for the click event of the positive button.
     */
    public void showConfirmDialog(int titleId, String msg, int positiveTextId, int negativeTextId, DialogInterface.OnClickListener listener) {
        // Only the positive button gets the caller's listener. The negative listener does nothing.
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.ALERT);

        if (titleId != -1)
            dialog.setTitle(getString(titleId));
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(positiveTextId), listener);
        dialog.setNegativeButton(getString(negativeTextId), new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Shows a non-cancelable waiting dialog to be used while a background operation runs.
     *
     * @param titleId Resource ID of the String which will be used as title of the dialog.
     * @param msgId Resource ID of the String which will be used as message of the dialog.
     * @return The object of the showing dialog.
     */
    public WallboardDialogFragment showWaitingDialog(int titleId, int msgId) {
        // Returned so the caller can dismiss it when the background work ends, because the user
        // cannot cancel it.
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.WAITING);

        if (titleId != -1)
            dialog.setTitle(getString(titleId));
        dialog.setMessage(getString(msgId));
        dialog.setCancelable(false);

        dialog.show();

        return dialog;
    }

    /**
     * Shows a two option dialog to confirm whether the media be re-captured or not.
     *
     * @param titleId Resource ID of the String which will be used as title of the dialog.
     * @param jobId Job ID of the Site where the media was supposed to be captured
     * @param mediaCount Number of the media captured
     * @param positiveTextId Resource ID of the String which will be used as text of positive button.
     * @param negativeTextId Resource ID of the String which will be used as text of negative button.
     * @param positiveListener Listener class for the positive button click event.
     * @param negativeListener Listener class for the negative button click event.
     */
    public void showReCaptureMediaDialog(int titleId, String jobId, int mediaCount,
                                         int positiveTextId, int negativeTextId,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.ALERT);

        if (titleId != -1)
            dialog.setTitle(getString(titleId));

        // Show the job ID line only when a job ID is given
        String newjobId;
        // "-1" is the sentinel for "no job ID". A null jobId throws here. For jobId "42", the
        // first format argument becomes the hint text followed by ": 42" and a newline. For "-1"
        // it is empty, so that line drops out of the message.
        if (jobId.equals("-1"))
            newjobId = "";
        else
            newjobId = getString(R.string.hint_job_id) + ": " + jobId + "\n";
        // The format string must take a string first and then an integer, or String.format throws.
        dialog.setMessage(String.format(getString(R.string.msg_confirm_retake), newjobId, mediaCount));

        dialog.setPositiveButton(getString(positiveTextId), positiveListener);
        dialog.setNegativeButton(getString(negativeTextId), negativeListener);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Shows a confirmation dialog with the job ID and media count filled into the message.
     *
     * @param titleId Resource ID of the String which will be used as title of the dialog.
     * @param msg Message of the dialog.
     * @param jobId Job ID of the site for which upload is initiated
     * @param mediaCount Total number of files marked for upload.
     * @param negativeTextId Resource ID of the String which will be used as text of negative button.
     * @param positiveTextId Resource ID of the String which will be used as text of positive button.
     * @param negativeListener Listener class for the negative button click event.
     * @param positiveListener Listener class for the positive button click event.
     */
    public void showConfirmDetailDialog(int titleId, String msg, String jobId, int mediaCount,
                                        int negativeTextId, int positiveTextId,
                                        DialogInterface.OnClickListener negativeListener,
                                        DialogInterface.OnClickListener positiveListener) {
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.ALERT);

        if (titleId != -1)
            dialog.setTitle(getString(titleId));

        // Show the job ID line only when a job ID is given
        String newjobId;
        if (jobId.equals("-1"))
            newjobId = "";
        else
            newjobId = getString(R.string.hint_job_id) + ": " + jobId + "\n";
        // msg is used as a format string, so a literal percent sign in it must be written as %%.
        dialog.setMessage(String.format(msg, newjobId, mediaCount));

        dialog.setPositiveButton(getString(positiveTextId), positiveListener);
        dialog.setNegativeButton(getString(negativeTextId), negativeListener);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Shows a dialog box to allow the user to choose a GPS option.
     *
     * @param titleId Resource ID of the String which will be used as title of the dialog.
     * @param openSettingListener Listener class for the OPEN SETTING button click event.
     * @param noLocationListener Listener class for the NO LOCATION button click event.
     * @return The object of the showing dialog.
     */
    public WallboardDialogFragment showGpsOptionDialog(int titleId, DialogInterface.OnClickListener openSettingListener,
                                                       DialogInterface.OnClickListener noLocationListener) {
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.ALERT);

        if (titleId != -1)
            dialog.setTitle(getString(titleId));
        // Unlike the other dialogs, cancelability is not set here.
        dialog.setMessage(getString(R.string.msg_alert_no_gps_available));
        dialog.setPositiveButton(getString(R.string.button_open_gps_setting), openSettingListener);
        dialog.setNeutralButton(getString(R.string.button_no_location), noLocationListener);
        // Cancel gets a no-op listener.
        dialog.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * Shows a dialog box to allow the user to choose the video option.
     *
     * @param titleId Resource ID of the String which will be used as title of the dialog.
     * @param itemsId Resource ID of the String array to be shown as options.
     * @param itemsListener Listener class for the item click events.
     */
    public void showVideoOptionDialog(int titleId, int itemsId, DialogInterface.OnClickListener itemsListener) {
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.OPTION);

        if (titleId != -1)
            dialog.setTitle(getString(titleId));
        dialog.setItems(getResources().getStringArray(itemsId), itemsListener);
        // Option lists can be dismissed without choosing, unlike the alerts.
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * Shows a dialog box to allow the user to choose the gallery option.
     *
     * @param titleId Resource ID of the String which will be used as title of the dialog.
     * @param msgId Resource ID of the String array to be shown as options.
     * @param itemsListener Listener class for the item click events.
     */
    public void showGalleryOptionDialog(int titleId, int msgId, DialogInterface.OnClickListener itemsListener) {
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setDialogType(WallboardDialogFragment.DIALOG_TYPE.OPTION);

        // There is no -1 check here, so titleId must always be a real string resource.
        dialog.setTitle(getString(titleId));
        dialog.setItems(getResources().getStringArray(msgId), itemsListener);
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * Shows dialog which displays the information of the provided media file.
     *
     * @param info Information of the media file.
     */
    public void showMediaInfoDialog(MediaInfo info) {
        // No dialog type is set here, only a custom view.
        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        View content = setMediaInfoView(info);
        dialog.setCustomView(content);
        dialog.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sets the view with the provided info to be shown in the info dialog.
     * @param info Info to be set to the info view to be shown as dialog's custom view.
     * @return View set by the provided info.
     */
    private View setMediaInfoView(MediaInfo info) {
        // With a null root, the layout params of the layout's own root are not applied.
        View view = getLayoutInflater().inflate(R.layout.dialog_info, null);

        TextView nameTextView = (TextView)view.findViewById(R.id.name_text_view);
        TextView dateTextView = (TextView)view.findViewById(R.id.datetime_text_view);
        TextView statusTextView = (TextView)view.findViewById(R.id.status_text_view);
        TextView descpritionTextView = (TextView)view.findViewById(R.id.descprition_text_view);

        nameTextView.setText(getString(R.string.info_name) + " " + info.getName());
        dateTextView.setText(getString(R.string.info_taken_datetime) + " " + info.getTakenDatTime());
        // The status shows one of two fixed strings, depending on isMediaUploaded().
        statusTextView.setText(getString(R.string.info_status) + " " + (info.isMediaUploaded() ? getString(R.string.info_status_uploaded) : getString(R.string.info_status_not_uploaded)));
        descpritionTextView.setText(getString(R.string.info_descprition) + " " + info.getDescription());

        return view;
    }

    /**
     * Displays a custom dialog which will notify the user about device shutdown.
     */
    public void shutdownDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_shutdown, null);

        WallboardDialogFragment dialog = WallboardDialogFragment.newInstance(getFragmentManager());
        dialog.setCustomView(view);
        dialog.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete session variable
                removeSharedPreference(SettingHelper.SESSION_ID);
                log("logout");

                // Go to the home screen
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Initiates logout process, which marks the session as terminated
     * and returns the user back to login screen.
     */
    public void logout() {
        // The session is cleared before starting the login screen, so that screen sees the user as
        // logged out.
        removeSharedPreference(SettingHelper.SESSION_ID);

        // Go to login screen
        Intent intent=new Intent(this, LoginActivity.class);
        // If LoginActivity is already in the task, the activities above it are finished. Otherwise
        // a new instance is started on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            // Logout application
            case R.id.action_logout:
                // -1 shows the confirmation without a title. logout() runs only when OK is
                // pressed.
                showConfirmDialog(-1, getString(R.string.msg_confirm_logout),
                        R.string.button_ok, R.string.button_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        });
                break;

            // Opens the settings screen
            case R.id.action_settings:
                Intent settingIntent = new Intent(this, SettingsActivity.class);
                // The settings screen is started with FLAG_ACTIVITY_NEW_TASK.
                settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingIntent);
                break;

            default:
        }

        // Every item is reported as handled, including ids this switch does not match.
        return true;
    }



    private void log(String text) {
        // Frame 0 is this method, so frame 1 is its caller. The logged line number is the
        // caller's.
        StackTraceElement stack = (new Throwable()).getStackTrace()[1];
        // Utility.sb is a shared static builder. It is emptied first so text from earlier use is
        // not carried over.
        Utility.sb.setLength(0);
        Utility.sb
                .append("WallboardActivity")
                .append("[").append(stack.getLineNumber()).append("]")
                .append("/////////////  ")
                .append(text)
                .append("  /////////////")
                .append(Utility.sb.length());
        // Logged under the tag "info", not TAG.
        Log.i("info", Utility.sb.toString());
    }

}
