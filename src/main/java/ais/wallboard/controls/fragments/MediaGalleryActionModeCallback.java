/*
 * Runs the contextual action bar of the media gallery fragment: it builds the menu, keeps the
 * title and the select-all toggle in step with the adapter's checked items, and handles delete,
 * upload and select-all clicks. Delete and upload first require at least one checked item; they
 * then show a confirm dialog whose OK listener gets this callback and the mode, or else an alert.
 * Ending the mode resets the fragment's flag, GalleryActivity's static mode and the adapter's
 * selection. All shared state lives in fragment fields and GalleryActivity statics.
 */
package ais.wallboard.controls.fragments;

import ais.wallboard.R;
import ais.wallboard.controls.activities.GalleryActivity;
import ais.wallboard.controls.activities.WallboardActivity;
import ais.wallboard.utility.setting.ContentType;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * This class tells what action should be performed depending on the ActionMode in MediaGalleryFragment.
 */
public class MediaGalleryActionModeCallback implements ActionMode.Callback {
    public static final long serialVersionUID = 0L;

    final MediaGalleryFragment fragment;

    /**
     * Set by each tap on the selection item, then read in onPrepareActionMode. It starts false, so
     * the first tap selects everything.
     */
    private boolean selectAllFlag;

    /**
     * Constructor for the class MediaGalleryActionModeCallback
     * @param fragment the MediaGalleryFragment which contains this ActionModeCallback
     */
    public MediaGalleryActionModeCallback(MediaGalleryFragment fragment) {
        selectAllFlag = false;
        this.fragment = fragment;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // This runs again after each invalidate(), so the icon and title always offer the next
        // toggle: "select all" while the flag is false, "deselect all" once it is true.
        MenuItem selectionItem = menu.findItem(R.id.context_action_selection);
        if(!selectAllFlag)
        {
            selectionItem.setIcon(R.drawable.ic_checkall);
            selectionItem.setTitle(R.string.action_context_select_all);
        }
        else
        {
            selectionItem.setIcon(R.drawable.ic_uncheck);
            selectionItem.setTitle(R.string.action_context_not_select_all);
        }
        // The title shows the live checked count, so with three items checked the format string
        // gets 3.
        mode.setTitle(String.format(
                fragment.getString(R.string.action_context_title),
                fragment.mAdapter.getCheckedCount()));
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.mIsInActionMode = false;
        // Change mode back to NORMAL
        GalleryActivity.mActionMode = GalleryActivity.GALLERY_MODES.NORMAL;
        GalleryActivity.setUpload();
        // Clears every check so the next action mode starts with nothing selected.
        fragment.mAdapter.setAllSelection(false);
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.delete_context_menu, menu);
        mode.setTitle(String.format(
                fragment.getString(R.string.action_context_title),
                fragment.mAdapter.getCheckedCount()));
        // Both the adapter and the fragment keep this mode so that they can retitle or finish it
        // later.
        fragment.mAdapter.setActionMode(mode);
        fragment.mActionMode = mode;

        // Set the menu items according to the current tab
        MenuItem uploadItem = menu.findItem(R.id.context_action_upload);
        // Upload is hidden on the first tab (position 0) and shown on every other tab.
        if (GalleryActivity.mPosition == 0) {
            uploadItem.setVisible(false);
        } else {
            uploadItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        WallboardActivity activity = ((WallboardActivity) fragment.getActivity());
        switch (item.getItemId()) {
            case R.id.context_action_delete:
                DialogInterface.OnClickListener deleteListener = new MediaGalleryDeleteClickListener(this, mode);
                // A confirm dialog appears only when something is checked. With none checked, the
                // alert wording picks image or video from mMediaType.
                if(fragment.mAdapter.getCheckedCount() > 0)
                    activity.showConfirmDialog(-1, String.format(
                            fragment.getString(R.string.msg_confirm_batch_delete), fragment.flag,
                            fragment.mAdapter.getCheckedCount()), R.string.button_ok,
                            R.string.button_cancel, deleteListener);
                else
                    // 9876 is the image media type
                    activity.showAlertDialog(-1, (fragment.mMediaType == ContentType.IMAGE_TYPE ?
                            R.string.msg_alert_no_image_selection_found :
                            R.string.msg_alert_no_video_selection_found),
                            R.string.button_ok);
                return true;
            case R.id.context_action_upload:
                DialogInterface.OnClickListener uploadListener = new MediaGalleryUploadClickListener(this, mode);
                if(fragment.mAdapter.getCheckedCount() > 0)
                {
                    // checkBatch returns -1 when the checked items pass; any other value is the
                    // index of the item that failed.
                    int checkIndex= fragment.checkBatch(fragment.mAdapter.getCheckedItems());
                    if(checkIndex == -1)
                    {
                        String uploadMsg = fragment.getString(R.string.msg_confirm_batch_upload);
                        // The video wording replaces the default one only when the fragment flag
                        // equals the video string.
                        if(fragment.flag.equals(fragment.getString(R.string.video)))
                            uploadMsg = fragment.getString(R.string.msg_confirm_batch_upload_video);
                        activity.showConfirmDialog(-1, String.format(
                                uploadMsg, fragment.flag,
                                fragment.mAdapter.getCheckedCount()), R.string.button_ok,
                                R.string.button_cancel, uploadListener);
                    }
                    else
                    {
                        // The index is shown one-based, so a failure at index 2 is reported as
                        // item 3.
                        String alertMsg = String.format(fragment.getString(R.string.msg_alert_field_index),
                                checkIndex + 1);
                        activity.showAlertDialog(-1, alertMsg, R.string.button_ok);
                    }
                }
                else
                    activity.showAlertDialog(-1, (fragment.mMediaType == ContentType.IMAGE_TYPE ?
                            R.string.msg_alert_no_image_selection_found :
                            R.string.msg_alert_no_video_selection_found),
                            R.string.button_ok);
                return true;
            case R.id.context_action_selection:
                selectAllFlag = !selectAllFlag;
                fragment.mAdapter.setAllSelection(selectAllFlag);
                // invalidate() makes the framework call onPrepareActionMode again, which swaps the
                // icon and title to match the new flag.
                mode.invalidate();
                return true;
            default:
                // Any other item, such as the framework's done button, ends the mode and so
                // triggers onDestroyActionMode.
                mode.finish();
                break;
        }
        return true;
    }

}
