/*
 * Supplies one form page per captured media item to a view pager. Each page is created on first
 * request from the item's path, coordinates and a per-page id. It is cached under "fragment_" plus
 * the position, so getItem and getFragment can reach it again. When a cached page is served again,
 * its remark fields are stored in the public remarkList map and handed back to the page. Page
 * titles combine the media type text with a 1-based page number.
 */
package ais.wallboard.models.adapter;

import ais.wallboard.R;
import ais.wallboard.controls.fragments.FormFragment;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.utility.Utility;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormPagerAdapter extends FragmentStatePagerAdapter {
    public static final long serialVersionUID = 0L;

    /**
     * Created lazily on the first getItem call, so it stays null until the pager requests a page.
     */
    public Map<String, ArrayList<EditText>> remarkList = null;
    // Prefix used to build the fragment map keys
    private static final String FRAGMENT_KEY = "fragment_";
    /**
     * Holds every page created so far. Nothing is removed here, so fragments stay referenced even
     * after the state pager destroys their views.
     */
    private HashMap<String, Fragment> mFragmentMap;

    private String mJobId;
    private ArrayList<TempMedia> mMediaList;
    private String mMediaTypeText;
    private Context mContext;

    public FormPagerAdapter(Context context, FragmentManager fm, ArrayList<TempMedia> mediaList,
                            String jobId, String mediaType) {
        super(fm);

        mMediaList = mediaList;
        mJobId = jobId;
        mContext = context;
        mFragmentMap = new HashMap<>();
        mMediaTypeText = mediaType;

        log("mJobId : " + mJobId);
    }

    @Override
    public Fragment getItem(int position) {
        FormFragment fragment = null;

        if (remarkList == null) {
            remarkList = new HashMap<>();
        }

        if (mFragmentMap != null) {
            if (mFragmentMap.get(FRAGMENT_KEY + position) != null) {
                log("fragment : " + fragment + ", position : " + position);

                fragment = (FormFragment) mFragmentMap.get(FRAGMENT_KEY + position);

                ArrayList<EditText> remarkListTemp = fragment.getRemarkList();

                if (remarkListTemp != null) {
                    // Refreshes the stored remark fields from the live fragment and sets the same
                    // list back on it.
                    remarkList.put("FRAGMENT_KEY" + position, remarkListTemp);
                    ArrayList<EditText> temp = remarkList.get("FRAGMENT_KEY" + position);
                    fragment.setRemarkList(temp);
                }

                log("oldFramgment : " + position);
            }
            else {
                log("fragment : " + fragment + ", position : " + position);
                // The form id is the job id plus the 1-based position, so job "J7" at position 0
                // gives "J7_1". Coordinates become text through string concatenation.
                fragment = FormFragment.newInstance(mMediaList.get(position).getPath(),
                        mJobId + "_" + (position + 1), mMediaTypeText, ""+mMediaList.get(position).getLatitude(), ""+mMediaList.get(position).getLongitude());
                log("create new FormFragment : " + position);
                mFragmentMap.put(FRAGMENT_KEY + position, fragment);
            }

        }
        else {
            fragment = FormFragment.newInstance(mMediaList.get(position).getPath(), mJobId + "_" + (position + 1),
                    mMediaTypeText, ""+mMediaList.get(position).getLatitude(), ""+mMediaList.get(position).getLongitude() );
            log("create new FormFragment : " + position);
            mFragmentMap.put(FRAGMENT_KEY + position, fragment);
        }

        log("fragment : " + fragment + ", position : " + position);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null media list yields zero pages rather than an exception.
        return mMediaList == null ? 0 : mMediaList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab_title format receives the media type text and a 1-based number, so position 2
        // shows page 3.
        String tabTitle = String.format(mContext.getString(R.string.tab_title), mMediaTypeText, position+1);
        return tabTitle;
    }

    public FormFragment getFragment(int position) {
        // Returns null for a position whose page has not been created yet.
        return (FormFragment) mFragmentMap.get(FRAGMENT_KEY + position);
    }

    // Information Logging Utility
    private void log(String message) {
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        // Index 0 is this log method itself, so index 1 is its caller. Its line number is the one
        // that appears in the message.
        StackTraceElement stackTraceElement = stackTraceElements[1];
        String className = this.getClass().getName();
        // The builder is shared through Utility, so it is cleared before each message is built.
        Utility.sb.setLength(0);
        // The substring begins at the last '.', so the logged class name keeps that leading dot.
        Utility.sb.append(className.substring(className.lastIndexOf('.')))
                .append("[").append(stackTraceElement.getLineNumber()).append("]")
                .append("/////////////  ").append(message).append("  /////////////")
                .append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }
}
