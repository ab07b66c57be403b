package ais.wallboard.controls.fragments;

import ais.wallboard.controls.task.DeleteMediaTask;
import ais.wallboard.models.data.MediaInfo;

import android.content.DialogInterface;
import android.view.ActionMode;

/**
 * This class provides the action defined when media needs to be deleted in MediaGalleryFragment.
 */
public class MediaGalleryDeleteClickListener implements DialogInterface.OnClickListener {
    public static final long serialVersionUID = 0L;

    final MediaGalleryActionModeCallback callback;
    final ActionMode mode;

    /**
     * Constructor of class MediaGalleryDeleteClickListener
     * @param callback the MediaGalleryActionModeCallback who contains this listener
     * @param mode the ActionMode that defines the menu that should be shown
     */
    public MediaGalleryDeleteClickListener(MediaGalleryActionModeCallback callback,
            ActionMode mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The mode is handed to the task rather than finished here, so the action mode stays open
        // while the deletion runs.
        DeleteMediaTask task = new DeleteMediaTask(callback.fragment.mMediaType, callback.fragment, mode);
        // This listener is only attached to the confirm dialog shown when at least one item is
        // checked, so the list is non-empty; toArray allocates a larger array when more than one
        // item is checked.
        task.execute(callback.fragment.mAdapter.getCheckedItems().toArray(new MediaInfo[1]));
    }

}
