/*
 * Drives the contextual action bar of the selecting-media gallery, tying the fragment's gallery
 * adapter to a shared, static mode held on SelectingMediaActivity. Creation inflates the menu and
 * hands the mode to the adapter; each prepare pass shows delete, upload or neither according to
 * that static mode and titles the bar with the checked count. Clicks either toggle select-all or
 * open a confirm dialog on the host activity that deletes or uploads the checked items. Destroying
 * the mode resets the static mode to NORMAL and clears the selection.
 */
package ais.wallboard.controls.fragments;

import ais.wallboard.R;
import ais.wallboard.controls.activities.GalleryActivity;
import ais.wallboard.controls.activities.SelectingMediaActivity;
import ais.wallboard.controls.activities.WallboardActivity;
import ais.wallboard.utility.setting.ContentType;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import lib.pn.android.core.devtool.LogManager;

public class SelectingMediaGalleryFragment$7 implements ActionMode.Callback {

    public final SelectingMediaGalleryFragment fragment;
    /**
     * Flipped only by the selection item and kept on this callback instance, so it survives every
     * invalidate; onDestroyActionMode clears the adapter's selection but leaves this flag as it
     * is.
     */
    private boolean selectAllFlag = false;

    public SelectingMediaGalleryFragment$7(SelectingMediaGalleryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called way before onPrepareActionMode
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        SelectingMediaGalleryFragment.logMessage("onCreateActionMode mode : " + mode + ", menu : " + menu);
        mode.getMenuInflater().inflate(R.menu.delete_context_menu, menu);
        // The title is built from the checked count at this moment; onPrepareActionMode rebuilds
        // it, so an invalidate is what refreshes the count shown.
        mode.setTitle(String.format(fragment.getString(R.string.action_context_title),
                fragment.getGalleryAdapter().getCheckedCount()));
        fragment.getGalleryAdapter().setActionMode(mode);
        return true;
    }

    /**
     * Called right BEFORE being visible to user
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        LogManager.logD("onPrepareActionMode");
        MenuItem miDelete = menu.findItem(R.id.context_action_delete);
        MenuItem miUpload = menu.findItem(R.id.context_action_upload);
        MenuItem miSelect = menu.findItem(R.id.context_action_selection);

        // The mode is a static field set outside this callback, so it must be assigned before the
        // action mode starts; any value not listed, such as NORMAL, shows both delete and upload.
        switch (SelectingMediaActivity.mActionMode) {
        case DELETE:
            SelectingMediaGalleryFragment.logMessage("case Delete callback createActionModeCallback");
            miDelete.setVisible(true);
            miUpload.setVisible(false);
            break;
        case UPLOAD:
            miDelete.setVisible(false);
            miUpload.setVisible(true);
            break;
        // Delete and upload visibility stay as inflated from the menu in this mode; the flag is
        // flipped only by the selection click, so the icon below follows the selection.
        case SELECT:
            SelectingMediaGalleryFragment.logMessage("select : " + SelectingMediaActivity.mActionMode);
            break;
        default:
            miDelete.setVisible(true);
            miUpload.setVisible(true);
            break;
        }

        // Once the first selection click sets the flag to true, the check-all icon and select-all
        // title show; a second click flips it back to the uncheck pair.
        if (selectAllFlag) {
            miSelect.setIcon(R.drawable.ic_checkall);
            miSelect.setTitle(R.string.action_context_select_all);
        } else {
            miSelect.setIcon(R.drawable.ic_uncheck);
            miSelect.setTitle(R.string.action_context_not_select_all);
        }

        SelectingMediaGalleryFragment.logMessage("selected amount : " + fragment.getGalleryAdapter().getCheckedCount());
        mode.setTitle(String.format(fragment.getString(R.string.action_context_title),
                fragment.getGalleryAdapter().getCheckedCount()));
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        SelectingMediaGalleryFragment.logMessage("onActionItemClicked mode : " + mode + ", item : " + item);
        // The cast requires the fragment to be hosted by a WallboardActivity, because the confirm
        // and alert dialogs are shown through it.
        final WallboardActivity act = (WallboardActivity) fragment.getActivity();
        DialogInterface.OnClickListener ok;

        switch (item.getItemId()) {
        case R.id.context_action_delete:
            // Unlike upload, this listener does not finish the mode, so the bar stays open after
            // the delete.
            ok = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragment.getGalleryAdapter().deleteChecked();
                }
            };
            // With nothing checked, no confirm is offered; an alert is shown instead, using the
            // image message only for IMAGE_TYPE and the video message for any other media type.
            if (fragment.getGalleryAdapter().getCheckedCount() > 0) {
                act.showConfirmDialog(
                        -1,
                        String.format(fragment.getString(R.string.msg_confirm_batch_delete),
                                fragment.getMediaTypeName(),
                                fragment.getGalleryAdapter().getCheckedCount()),
                        R.string.button_ok, R.string.button_cancel, ok);
            } else {
                // 9876 marks the image gallery
                act.showAlertDialog(
                        -1,
                        (fragment.getMediaType() == ContentType.IMAGE_TYPE ?
                                R.string.msg_alert_no_image_selection_found:
                                R.string.msg_alert_no_video_selection_found),
                        R.string.button_ok);
            }

            break;
        case R.id.context_action_upload:
            ok = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragment.getGalleryAdapter().uploadChecked();
                    // Finishing here, after the upload call, triggers onDestroyActionMode, which
                    // clears the selection.
                    mode.finish(); //Action picked, so close the Contextual menu
                }
            };
            if (fragment.getGalleryAdapter().getCheckedCount() > 0) {
                act.showConfirmDialog(
                        -1,
                        String.format(fragment.getString(R.string.msg_confirm_batch_upload),
                                fragment.getMediaTypeName(),
                                fragment.getGalleryAdapter().getCheckedCount()),
                        R.string.button_ok, R.string.button_cancel, ok);
            } else {
                act.showAlertDialog(
                        -1,
                        (fragment.getMediaType() == ContentType.IMAGE_TYPE ?
                                R.string.msg_alert_no_image_selection_found:
                                R.string.msg_alert_no_video_selection_found),
                        R.string.button_ok);
            }
            break;
        case R.id.context_action_selection:
            // Example: with the flag false, a click makes it true and checks every item;
            // invalidate then reruns onPrepareActionMode, which swaps the icon and retitles the
            // bar with the new count.
            selectAllFlag = !selectAllFlag;
            fragment.getGalleryAdapter().setAllSelection(selectAllFlag);
            mode.invalidate();
            break;
        default:
            SelectingMediaGalleryFragment.logMessage("default : mode.finish()");
            mode.finish(); //Action picked, so close the Contextual menu
            break;
        }
        // True is returned for every item, including the unrecognized ones that are finished
        // above.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.setActionModeActive(false);
        // Resetting to NORMAL means a later mode shows both delete and upload unless the mode is
        // set again before it starts.
        SelectingMediaActivity.mActionMode = GalleryActivity.GALLERY_MODES.NORMAL;
        fragment.getGalleryAdapter().setAllSelection(false);
        // The adapter is notified so the cleared checks are redrawn.
        fragment.getGalleryAdapter().notifyDataSetChanged();
    }

}
