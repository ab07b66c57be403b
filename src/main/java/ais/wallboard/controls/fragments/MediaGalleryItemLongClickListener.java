package ais.wallboard.controls.fragments;

import ais.wallboard.controls.activities.GalleryActivity;

import android.view.View;
import android.widget.AdapterView;

/**
 * This class provides the action defined when a long click occurs in MediaGalleryFragment.
 */
public class MediaGalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public static final long serialVersionUID = 0L;

    final MediaGalleryFragment fragment;

    /**
     * Constructor for the class MediaGalleryItemLongClickListener.
     * @param fragment the MediaGalleryFragment which contains this MediaGalleryItemLongClickListener.
     */
    public MediaGalleryItemLongClickListener(MediaGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        if(fragment.mState == "uploaded"){
            GalleryActivity.mActionMode = GalleryActivity.GALLERY_MODES.DELETE;
        }else{
            GalleryActivity.mActionMode = GalleryActivity.GALLERY_MODES.BATCH;
        }
        // The item is checked before the action mode starts, because onCreateActionMode reads the
        // checked count for the title; a first long press on a blank selection then shows a count
        // of 1, not 0.
        fragment.mAdapter.forceChecked(position);
        fragment.mGridView.startActionMode(fragment.getActionModeCallback(fragment.mGridView));
        // Returning true consumes the long press, so the grid does not also deliver a normal item
        // click.
        return true;
    }

}
