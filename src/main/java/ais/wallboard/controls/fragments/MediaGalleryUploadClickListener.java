package ais.wallboard.controls.fragments;

import ais.wallboard.R;
import ais.wallboard.controls.activities.WallboardActivity;
import ais.wallboard.controls.services.GalleryBatchCallback;
import ais.wallboard.controls.services.WallboardServiceManager;
import ais.wallboard.utility.setting.SettingHelper;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.widget.Toast;

/**
 * This class provides the action defined when media needs to be uploaded in MediaGalleryFragment.
 */
public class MediaGalleryUploadClickListener implements DialogInterface.OnClickListener {
    public static final long serialVersionUID = 0L;

    final MediaGalleryActionModeCallback callback;
    final ActionMode mode;

    /**
     * Constructor for the class MediaGalleryUploadClickListener.
     * @param callback The MediaGalleryActionModeCallback which contains this listener.
     * @param mode The ActionMode defining the menu that should be shown.
     */
    public MediaGalleryUploadClickListener(MediaGalleryActionModeCallback callback,
            ActionMode mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The hosting activity must be a WallboardActivity, or the casts throw ClassCastException.
        // The "upload_quality" preference must hold a decimal integer, or parseInt throws
        // NumberFormatException before the service starts.
        WallboardServiceManager.startBatchUploadService(callback.fragment.getActivity(),
                callback.fragment.mAdapter.getCheckedItems(),
                Integer.parseInt(((WallboardActivity) callback.fragment.getActivity()).loadSharedPreference(
                        SettingHelper.UPLOAD_QUALITY)),
                ((WallboardActivity) callback.fragment.getActivity()).loadSharedPreference(
                        SettingHelper.SESSION_ID),
                new GalleryBatchCallback(callback.fragment, callback.fragment.flag,
                        callback.fragment.mMediaTableId));

        Toast.makeText(callback.fragment.getActivity(), R.string.msg_waiting_upload,
                Toast.LENGTH_LONG).show();
        // The checked items are read above, before finish(), because ending the mode runs
        // onDestroyActionMode, which clears every selection.
        mode.finish();
    }

}
