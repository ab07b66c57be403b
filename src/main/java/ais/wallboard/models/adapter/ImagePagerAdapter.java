package ais.wallboard.models.adapter;

import ais.wallboard.controls.fragments.ImagePreviewFragment;
import ais.wallboard.models.data.MediaInfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One ImagePreviewFragment page per item of the list passed in. The list is shared with the
 * activity (and its thumbnail strip), so removeItem changes it for all of them.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MediaInfo> mData;
    private ViewPager mPager;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<MediaInfo> data) {
        super(fm);
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePreviewFragment.newInstance(mData.get(position).getPath(), position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Every page is rebuilt on a change, so each keeps the "image#" tag of its current position.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mPager = (ViewPager) container;
    }

    public MediaInfo getMediaItem(int position) {
        return mData.get(position);
    }

    /**
     * Drops the item and its page. The pager keeps its index through the change, so when it
     * stands after the removed page it steps back one to stay on the same item: e.g. on page 1,
     * removing page 0 shows the same item again as page 0.
     */
    public void removeItem(int position) {
        int current = mPager.getCurrentItem();
        mData.remove(position);
        notifyDataSetChanged();
        if (current > position) {
            mPager.setCurrentItem(current - 1, false);
        }
    }
}
