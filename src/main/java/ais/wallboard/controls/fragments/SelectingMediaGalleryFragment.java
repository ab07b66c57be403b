/*
 * Shows a set of MediaInfo items in either a grid or a list that share one MediaAdapter, lets the
 * user check items through an action mode, and hands the checked items back as TempMedia. The
 * first data comes from a static list passed to newInstance; later loads go through the
 * LoaderManager, which builds an image or a video loader from the sort and filter fields. The host
 * activity must implement OnFragmentInteractionListener, and onAttach stores it. The calls must
 * run in order: onCreateView finds both views, onActivityCreated builds the adapter and wires the
 * touch and scroll listeners, and only then can setUpMediaMode attach the adapter to one view.
 * mIsInActionMode is shared by the click handlers and the action mode callback, and decides
 * whether a tap toggles a checkbox or opens an item.
 */
package ais.wallboard.controls.fragments;

import ais.wallboard.R;
import ais.wallboard.models.adapter.MediaAdapter;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.models.database.loader.ImageLoader;
import ais.wallboard.models.database.loader.VideoLoader;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SelectingMediaGalleryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SelectingMediaGalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<MediaInfo>> {
    /**
     * These fields are static, so all instances share them. newInstance writes listMediaInfo and
     * onActivityCreated reads it, so an instance first shows whichever list the latest newInstance
     * call passed.
     */
    private static ArrayList<MediaInfo> listMediaInfo = null;
    /**
     * Holds the result of the last conversion in getTakenMediaList, and keeps it between calls.
     */
    private static ArrayList<TempMedia> listTempMedia = null;
    GridView mediaGridView;
    ListView mediaListView;
    boolean mIsInActionMode;
    String mJobId;
    /**
     * Both values are passed to the loader. A null filter is replaced with the default from the
     * arguments when a loader is created.
     */
    private String mOrderByParam = null;
    private String mFilterParam = null;
    String mMediaTypeText;
    MediaAdapter mAdapter;
    int mMediaType;
    OnFragmentInteractionListener mListener;

    public SelectingMediaGalleryFragment() {
    }

    /**
     * The media list is kept in the static field, not the Bundle. The type, the job id, the group
     * id and a default filter of MediaInfo.MEDIA_STATUS_UPLOADED go into the arguments.
     */
    public static SelectingMediaGalleryFragment newInstance(int mediaType, String jobCatGroupId, String jobId, ArrayList<MediaInfo> mediaList) {
        log("newInstance");

        listMediaInfo = mediaList;
        SelectingMediaGalleryFragment fragment = new SelectingMediaGalleryFragment();
        Bundle args = new Bundle();
        args.putInt(ContentType.MEDIA_TYPE_ARGS, mediaType);
        args.putString(ContentType.MEDIA_JOB_ID_ARGS, jobId);
        args.putString(ContentType.MEDIA_CAT_ID_GROUP_ARGS, jobCatGroupId);
        args.putString(ContentType.GALLERY_FILTER_DEFAULT, MediaInfo.MEDIA_STATUS_UPLOADED);
        fragment.setArguments(args);

        log("return fragment");

        return fragment;
    }

    /**
     * Copies each MediaInfo, in order, into a TempMedia. Latitude and longitude become strings
     * through Double.toString, so 13.75 becomes "13.75". An empty input gives an empty list.
     */
    public ArrayList<TempMedia> convertMediaInfoToTemp(ArrayList<MediaInfo> mMediaList){

        ArrayList<TempMedia> results = new ArrayList<TempMedia>();

        for (int i = 0; i < mMediaList.size(); i++) {

            MediaInfo tData = mMediaList.get(i);

            String mFilepath = tData.getPath();
            String mType = tData.getMimeType();
            long mTimeTaken = tData.getTakenDateTimeMS();
            String mLatitude = Double.toString(tData.getLatitude());
            String mLongtitude = Double.toString(tData.getLongitude());

            TempMedia tempMedia = new TempMedia(mFilepath, mType, mTimeTaken, mLatitude, mLongtitude);

            results.add(tempMedia);

        }

        return results;

    }

    /**
     * Returns null when getJoeCheckedItems returns null. When that list is empty, no conversion
     * runs, and the method returns whatever listTempMedia held from an earlier call, which may be
     * null. The size is checked on getJoeCheckedItems, but the items that get converted come from
     * getCheckedItems.
     */
    public ArrayList<TempMedia> getTakenMediaList() {

        ArrayList<MediaInfo> tMediaListSelected = mAdapter.getJoeCheckedItems();

        if (tMediaListSelected != null) {

            int sizeAdapter = mAdapter.getJoeCheckedItems().size();

            if(sizeAdapter > 0) {

                ArrayList<MediaInfo> listMediaInfoSelected = mAdapter.getCheckedItems();

                listTempMedia = convertMediaInfoToTemp(listMediaInfoSelected);
            }

            log("listTempMedia : "+(listTempMedia != null ? listTempMedia.size() : null));

            return listTempMedia;

        } else {
            log("listTempMedia : "+listTempMedia);

            return null;
        }
    }

    /**
     * mAdapter exists only after onActivityCreated, so this method must not be called before then.
     */
    public void setAllSelection(boolean isSelectAll) {
        mAdapter.setAllSelection(isSelectAll);
    }

    /**
     * Returns 0 before the adapter exists instead of dereferencing null.
     */
    public int getCountSelected() {
        return (mAdapter != null) ? mAdapter.getCheckedCount() : 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        log("onCreate fragment selecting");
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Runs before the fields are read from the arguments, so this line logs their default
            // values.
            log("getArguments() : " + getArguments() + ", mediaType : " + mMediaType + ", mMediaTypeText : " + mMediaTypeText + ", mJobId : " + mJobId);

            // The media type picks the label here, and later picks which loader onCreateLoader
            // builds.
            mMediaType = getArguments().getInt(ContentType.MEDIA_TYPE_ARGS);
            // 9876 is the image media type, anything else is video
            mMediaTypeText = getString((mMediaType == ContentType.IMAGE_TYPE) ? R.string.image : R.string.video);
            mJobId = getArguments().getString(ContentType.MEDIA_JOB_ID_ARGS);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log("onActivityCreate");
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, not in onCreateView. Any method that uses mAdapter, such as
        // setUpMediaMode, setAllSelection or a loader result, needs this callback to have run
        // first.
        mAdapter = new MediaAdapter(getActivity(), false );
        mAdapter.setNewData(listMediaInfo);

        // Reports "not empty" even when the static list is empty, because its contents are not
        // checked here.
        mListener.onMediaLoaded(false);

        // Both scroll listeners send the same idle or scrolling changes to the host. They return
        // early once onDetach has cleared the listener.
        mediaGridView.setOnScrollListener(new GridView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mListener == null)
                    return;
                // when idle
                if (scrollState == SCROLL_STATE_IDLE) {
                    mListener.onScrollIdle();
                } else {
                    mListener.onScrolling();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mediaListView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mListener == null)
                    return;
                // when idle
                if (scrollState == SCROLL_STATE_IDLE) {
                    mListener.onScrollIdle();
                } else {
                    mListener.onScrolling();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // A list tap only changes a checkbox while in action mode. Outside that mode the tap does
        // nothing, while a grid tap opens the item.
        mediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mIsInActionMode) {

                    // Each row view must carry a MediaAdapter.ViewHolder tag. The new state is the
                    // inverse of the checkbox shown.
                    MediaAdapter.ViewHolder holder = (MediaAdapter.ViewHolder) view.getTag();

                    boolean isCheck = holder.checkbox.isChecked();

                    mAdapter.setChecked(position, !isCheck);
                }
            }
        });

        // In action mode the long press returns false, so it is not consumed. With nothing
        // checked, it opens the item through the listener. Otherwise it starts action mode and
        // flips the pressed row.
        mediaListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (mIsInActionMode) {
                    return false;
                }

                int num = mAdapter.getCheckedCount();
                if(num == 0){
                    mListener.onItemClick(mAdapter.getData(), position);
                    return true;
                }

                MediaAdapter.ViewHolder holder = (MediaAdapter.ViewHolder) view.getTag();

                toggleSelectionMode();

                // This local variable hides the field. It is the list's adapter, which
                // setUpMediaMode set to the same object in list mode.
                MediaAdapter mAdapter = (MediaAdapter) mediaListView.getAdapter();

                boolean isCheck = holder.checkbox.isChecked();

                mAdapter.setChecked(position, !isCheck);

                return true;
            }
        });

        // In action mode a grid tap flips the cell's checkbox. Otherwise it passes the whole data
        // list and the tapped position to the host.
        mediaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsInActionMode) {

                    MediaAdapter.ViewHolder holder = (MediaAdapter.ViewHolder) view.getTag();

                    boolean isCheck = holder.checkbox.isChecked();

                    mAdapter.setChecked(position, !isCheck);

                } else {
                    mListener.onItemClick(mAdapter.getData(), position);
                }
            }
        });

        // A grid long press starts selection and flips the pressed cell no matter how many items
        // are checked. It is ignored only while already in action mode.
        mediaGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (mIsInActionMode) {
                    return false;
                }

                toggleSelectionMode();

                MediaAdapter mAdapter = (MediaAdapter) mediaGridView.getAdapter();

                MediaAdapter.ViewHolder holder = (MediaAdapter.ViewHolder) view.getTag();

                boolean isCheck = holder.checkbox.isChecked();

                mAdapter.setChecked(position, !isCheck);

                return true;
            }
        });
    }

    /**
     * Binds the shared adapter to one view and hides the other, so only the visible view shows
     * data. toggleSelectionMode and resumeActionMode use this visibility to choose the view that
     * hosts the action mode.
     */
    public void setUpMediaMode(boolean isListMode) {

        log("mAdapter.setViewMode("+isListMode+"), mAdapter : "+mAdapter);
        mAdapter.setViewMode(isListMode);

        if (isListMode) {
            mediaListView.setAdapter(mAdapter);
            mediaGridView.setVisibility(View.GONE);
            mediaListView.setVisibility(View.VISIBLE);
        } else {
            mediaGridView.setAdapter(mAdapter);
            mediaGridView.setVisibility(View.VISIBLE);
            mediaListView.setVisibility(View.GONE);
        }

    }

    public void toggleSelectionMode() {
        log("toggleSelectionMode");
        // The flag is set before the action mode starts, so taps that arrive once it is running
        // already toggle checkboxes.
        mIsInActionMode = true;
        if (mediaGridView.getVisibility() == View.VISIBLE) {
            log("view.VISIBLE mAdapter : "+mAdapter);
            mediaGridView.startActionMode(createActionModeCallback(mediaGridView));
        } else {
            log("not view.VISIBLE mAdapter : "+mAdapter);
            mediaListView.startActionMode(createActionModeCallback(mediaListView));
        }
        // Rebuilds the rows after the mode change.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each setter restarts the loader. The new value takes effect because onCreateLoader reads
     * these fields.
     */
    public void setSortParam(String param) {
        mOrderByParam = param;
        reload();
    }

    public void setFilterParam(String param) {
        mFilterParam = param;
        reload();
    }

    public boolean isActionMode() {
        return mIsInActionMode;
    }

    /**
     * Starts a new action mode on the visible view. It leaves mIsInActionMode and the checked
     * items unchanged.
     */
    public void resumeActionMode() {
        log("resumeActionMode");

        if (mediaGridView.getVisibility() == View.VISIBLE) {
            mediaGridView.startActionMode(createActionModeCallback(mediaGridView));
        } else {
            mediaListView.startActionMode(createActionModeCallback(mediaListView));
        }
    }

    /**
     * Builds the callback for both toggleSelectionMode and resumeActionMode. Only the cancel item
     * is handled, and ending the mode clears the whole selection.
     */
    final ActionMode.Callback createActionModeCallback(final AbsListView v) {

        log("callback");

        ActionMode.Callback callback = new ActionMode.Callback()
        {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.menu_cancel_for_multi_select:
                        log("menu_cancel_for_multi_select");
                        // Finishing the mode leads to onDestroyActionMode below, which resets the
                        // flag and the checks.
                        mode.finish();
                        return true;

                    default:
                        return false;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                log("onCreateActionMode mAdapter : "+mAdapter);

                mode.getMenuInflater().inflate(R.menu.final_gallery_menu,menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {
                // Every way the mode can end, whether the cancel item or the system closing it,
                // clears the flag and unchecks every item.
                mIsInActionMode = false;

                mAdapter.setAllSelection(false);

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                // Returning false tells the framework that the menu was not changed.
                return false;
            }
        };
                return callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup,
            Bundle savedInstanceState) {
        log("onCreateView viewGroup : "+viewGroup);

        // Both views are looked up here. The listener setup in onActivityCreated needs them to be
        // non-null.
        View rootView = inflater.inflate(R.layout.fragment_media, viewGroup, false);

        mediaListView = (ListView)rootView.findViewById(R.id.media_list_view);

        mediaGridView = (GridView)rootView.findViewById(R.id.media_grid_view);


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        log("onAttach activity : "+activity);
        super.onAttach(activity);
        // If the host does not implement the interface, this throws a ClassCastException whose
        // message names the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The scroll listeners check for null so they stop calling the host once it is detached.
        mListener = null;
    }

    /**
     * restartLoader drops any loader with this id and creates a new one from the fragment's
     * original arguments.
     */
    public void reload() {
        getLoaderManager().restartLoader(ContentType.LOADER_ID, getArguments(), this);
    }

    @Override
    public Loader<List<MediaInfo>> onCreateLoader(int i, Bundle bundle) {
        // The bundle is the fragment's arguments, so a null filter takes the default set by
        // newInstance. The field then keeps that value for later loads. The image type selects
        // ImageLoader, and any other value selects VideoLoader.
        if (mFilterParam == null)
            mFilterParam = bundle.getString(ContentType.GALLERY_FILTER_DEFAULT);

        return mMediaType == ContentType.IMAGE_TYPE ?
                new ImageLoader(getActivity(), mOrderByParam, mFilterParam) :
                new VideoLoader(getActivity(), mOrderByParam, mFilterParam);
    }

    @Override
    public void onLoadFinished(Loader<List<MediaInfo>> listLoader, List<MediaInfo> mediaList) {
        // A non-empty result replaces the adapter data and reports "not empty". A null or empty
        // result clears the adapter, makes both views INVISIBLE so they keep their layout space,
        // and reports "empty". The views are not made visible again here, because setUpMediaMode
        // does that.
        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {

            }
            mAdapter.setNewData(mediaList);

            mListener.onMediaLoaded(false);
        } else {
            mAdapter.setNewData(null);

            mediaGridView.setVisibility(View.INVISIBLE);
            mediaListView.setVisibility(View.INVISIBLE);
            mListener.onMediaLoaded(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<MediaInfo>> listLoader) {

        // Clears the adapter when the loader's data is reset.
        mAdapter.setNewData(null);
    }

    /**
     * Callbacks to the host: opening an item, the outcome of a load, and the scroll state.
     */
    public interface OnFragmentInteractionListener {
        void onItemClick(ArrayList<MediaInfo> mediaList, int position);

        void onMediaLoaded(boolean isEmpty);

        void onScrolling();

        void onScrollIdle();
    }

    /**
     * Writes at info level with the class name and the caller's line number, taken from stack
     * index 1, which is the method that called log. The shared Utility.sb builder is emptied
     * first, and its length is appended at the end.
     */
    static void log(String message) {
        final StackTraceElement[] ste = new Throwable().getStackTrace();
        Utility.sb.setLength(0);
        Utility.sb.append("SelectingMediaGalleryFragment").append("[").append(ste[1].getLineNumber()).append("]").append("/////////////  ").append(message).append("  /////////////").append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }

}
