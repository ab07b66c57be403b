/*
 * Batch callback that refreshes a MediaGalleryFragment when a batch completes, after the
 * superclass handling has run. The reload is posted to the activity's UI thread.
 */
package ais.wallboard.controls.services;

import ais.wallboard.controls.fragments.MediaGalleryFragment;

public class GalleryBatchCallback extends SimpleBatchCallback {
    private MediaGalleryFragment mFragment;

    public GalleryBatchCallback(MediaGalleryFragment fragment, final String mediaType, final String jobId) {
        // The fragment's activity is read once here, so the fragment should already be attached
        // when this is constructed.
        super(fragment.getActivity(), mediaType, jobId);
        this.mFragment = fragment;
    }

    @Override
    public void onBatchCompleted(int totalTaskCount) {
        super.onBatchCompleted(totalTaskCount);
        // The batch reports from the upload thread; the loader restarts on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFragment.reload();
            }
        });
    }
}
