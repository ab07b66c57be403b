/*
 * Batch callback that reloads a SelectingMediaGalleryFragment once a batch completes, after the
 * superclass handling.
 */
package ais.wallboard.controls.services;

import ais.wallboard.controls.fragments.SelectingMediaGalleryFragment;

public class SelectingGalleryBatchCallback extends SimpleBatchCallback {
    private SelectingMediaGalleryFragment mFragment;

    public SelectingGalleryBatchCallback(SelectingMediaGalleryFragment fragment, final String mediaType, final String jobId) {
        // The fragment's activity is read at construction, so the fragment needs to be attached by
        // then.
        super(fragment.getActivity(), mediaType, jobId);
        this.mFragment = fragment;
    }

    @Override
    public void onBatchCompleted(int totalTaskCount) {
        super.onBatchCompleted(totalTaskCount);
        mFragment.reload();
    }
}
