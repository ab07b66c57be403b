package ais.wallboard.controls.task;

import ais.wallboard.R;
import ais.wallboard.controls.activities.WallboardActivity;
import ais.wallboard.models.adapter.ImagePagerAdapter;
import ais.wallboard.models.adapter.ThumbnailAdapter;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.models.fragments.WallboardDialogFragment;
import ais.wallboard.utility.setting.ContentType;
import ais.wallboard.view.ImageSlideViewPager;

import android.os.AsyncTask;
import android.support.v4.content.Loader;
import android.view.ActionMode;
import android.widget.Toast;

import java.io.File;

/**
 * You can use this class to delete a single image or multiple medias.
 *
 */
public class DeleteMediaTask extends AsyncTask<MediaInfo, Void, Boolean> {


    private WallboardActivity mActivity;
    private ActionMode mActionMode;
    private ImageSlideViewPager mPager;
    private Loader<MediaInfo> mLoader;
    private ThumbnailAdapter mListAdatper;
    private int mPostion;
    private WallboardDialogFragment waitingDialog;
    private boolean isBatchDelete = true;
    private boolean mIsImageType;

    /**
     * Delete multiple medias
     *
     * @param type       Type of medias. 9876 means image, anything else video.
     * @param activity   The parent activity
     * @param loader     Loader of CABCallback
     * @param actionMode The action mode which used to destroy the CAB.
     */
    public DeleteMediaTask(int type, WallboardActivity activity,
                           Loader<MediaInfo> loader, ActionMode actionMode) {
        // Only the exact code 9876 selects the image messages. Any other value uses the video
        // messages.
        mIsImageType = type == ContentType.IMAGE_TYPE;
        mActivity = activity;
        mLoader = loader;
        mActionMode = actionMode;
    }

    /**
     * Delete single media
     *
     * @param mActivity  The parent activity.
     * @param mPager     The ViewPager which holding the fragment.
     * @param mListAdatper The Adapter of the thumbnail list.
     * @param mPostion   The position of item in viewPager.
     */
    public DeleteMediaTask(WallboardActivity mActivity, ImageSlideViewPager mPager, ThumbnailAdapter mListAdatper, int mPostion) {
        // In this mode mLoader and mActionMode stay null. onPostExecute only touches them in batch
        // mode.
        isBatchDelete = false;
        mIsImageType = true; // For now, we handle deleting single for Page slide for Image type only
        this.mActivity = mActivity;
        this.mPager = mPager;
        this.mListAdatper = mListAdatper;
        this.mPostion = mPostion;
    }


    /**
     * Delete all medias that are passed in the params.
     * It will also remove it on database too.
     */
    @Override
    protected Boolean doInBackground(MediaInfo... params) {
        boolean isDeleteSuccess = true;
        MediaTable table = new MediaTable(mActivity);
        for (int i = 0; i < params.length; i++) {
            // Non-short-circuit & means both the row and the file deletion are always attempted,
            // and later items still run after a failure. The result is true only if every step of
            // every item succeeded.
            isDeleteSuccess &= table.deleteMedia(params[i].getMediaId()) & new File(params[i].getPath()).delete();
        }
        return isDeleteSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isDeleteSuccess) {
        // waitingDialog is set in onPreExecute, which always runs before this.
        waitingDialog.dismiss();
        if (isBatchDelete) {
            // The action mode ends whether or not the delete succeeded.
            mActionMode.finish();
        }
        if (isDeleteSuccess) {
            // Show successful notification in Toast
            Toast.makeText(mActivity,
                    mIsImageType ? R.string.msg_notify_delete_image_successfully : R.string.msg_notify_delete_video_successfully,
                    Toast.LENGTH_SHORT).show();
            if (isBatchDelete) {
                mLoader.forceLoad(); //refresh all media list
            } else {
                ImagePagerAdapter adapter = (ImagePagerAdapter) mPager.getAdapter();
                // With one page left there is nothing to show after removal, so the activity
                // finishes instead.
                if (adapter.getCount() > 1) { // If this is not the only item
                    // Move off the page before removing it. For example, with 3 pages at position
                    // 2 it goes to 1; at position 0 it goes to 1.
                    if (mPostion + 1 == adapter.getCount()) { // last element: go to the previous page before remove
                        mPager.setCurrentItem(mPostion - 1, true);
                    } else { // otherwise go to the next page before remove
                        mPager.setCurrentItem(mPostion + 1, true);
                    }
                    adapter.removeItem(mPostion);
                    // Keeps the thumbnail list in step with the pager after the removal.
                    mListAdatper.notifyDataSetChanged();
                } else { // Finish activity
                    mActivity.finish();
                }
            }
        } else {
            // Show the alert dialog to notify about this.
            mActivity.showAlertDialog(
                    -1,
                    mIsImageType ? R.string.msg_notify_delete_image_failed : R.string.msg_notify_delete_video_failed,
                    R.string.button_ok);
        }

    }

    @Override
    protected void onPreExecute() {
        waitingDialog = mActivity.showWaitingDialog(
                -1,
                R.string.msg_waiting_delete);
    }
}
