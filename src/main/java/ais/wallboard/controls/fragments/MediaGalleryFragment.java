/*
 * Shows one job's images or videos from the loader as a list or a grid, and hands taps, scroll
 * state and load results to the host activity. The host must implement
 * OnFragmentInteractionListener. newInstance stores the media type, job id and default status
 * filter as arguments. onCreate starts the loader, onCreateView finds both views, and
 * onActivityCreated builds the single MediaAdapter and wires the listeners. A long press starts a
 * batch action mode whose menu can upload, edit, select all or delete the checked items. Sort and
 * filter changes restart the loader, and each result replaces the adapter's data.
 */
package ais.wallboard.controls.fragments;

import ais.wallboard.BuildConfig;
import ais.wallboard.R;
import ais.wallboard.controls.activities.EditMediaFormsActivity;
import ais.wallboard.controls.activities.GalleryActivity;
import ais.wallboard.models.adapter.MediaAdapter;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.loader.ImageLoader;
import ais.wallboard.models.database.loader.VideoLoader;
import ais.wallboard.utility.AnimationUtility;
import ais.wallboard.utility.Utility;
import ais.wallboard.utility.setting.ContentType;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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
import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;

import java.util.ArrayList;
import java.util.List;

public class MediaGalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<MediaInfo>> {

    public static final long serialVersionUID = 0L;
    /**
     * When this is set, each method below that checks it hands its name and arguments to it,
     * returns its result, and skips its own body.
     */
    public transient  static volatile IncrementalChange $change;
    /**
     * A single adapter serves both views, and it also holds the checked state that batch actions
     * read; it is created in onActivityCreated.
     */
    MediaAdapter mAdapter;

    String mJobId;
    /**
     * Builds the fragment from arguments alone, so it can be recreated with the same settings;
     * onCreate and onCreateLoader read these values back from getArguments().
     */
    public static MediaGalleryFragment newInstance(int mediaType,  String catGroupId, String jobId,  String defaultUploadTab) {
        if ($change != null) {
            return (MediaGalleryFragment) $change._access$dispatch("newInstance.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lais/wallboard/controls/fragments/MediaGalleryFragment;", mediaType,  catGroupId, jobId, defaultUploadTab);
        }

        MediaGalleryFragment fragment = new MediaGalleryFragment();
        Bundle args = new Bundle();
        args.putInt(ContentType.MEDIA_TYPE_ARGS, mediaType);
        args.putString(ContentType.MEDIA_JOB_ID_ARGS, jobId);
        args.putString(ContentType.MEDIA_CAT_ID_GROUP_ARGS, catGroupId);
        // A null tab falls back to the uploaded status, so the loader always gets a status filter
        // on its first run.
        if (defaultUploadTab != null)
            args.putString(ContentType.GALLERY_FILTER_DEFAULT, defaultUploadTab);
        else
            args.putString(ContentType.GALLERY_FILTER_DEFAULT, MediaInfo.MEDIA_STATUS_UPLOADED);
        fragment.setArguments(args);
        return fragment;
    }

    int mMediaType;
    String mMediaTypeText;

    boolean mIsInActionMode;
    public ActionMode mActionMode;
    ListView mediaListView;
    GridView mediaGridView;

    private OnFragmentInteractionListener mListener;

    public MediaGalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if ($change != null) {
            $change._access$dispatch("onCreate.(Landroid/os/Bundle;)V", this, savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMediaType = getArguments().getInt(ContentType.MEDIA_TYPE_ARGS);
            // Any media type other than IMAGE_TYPE is labelled as video, the same split
            // onCreateLoader uses to pick the loader.
            mMediaTypeText = getString(mMediaType == ContentType.IMAGE_TYPE ? R.string.image : R.string.video);
            mJobId = getArguments().getString(ContentType.MEDIA_JOB_ID_ARGS);

        }
        // initLoader passes the stored arguments, so onCreateLoader can read the default filter
        // key from them.
        getLoaderManager().initLoader(ContentType.LOADER_ID, getArguments(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if ($change != null) {
            $change._access$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", this, savedInstanceState);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreate has already asked for the loader, and before
        // any click or scroll can reach the handlers below.
        mAdapter = new MediaAdapter(getActivity(), false);
        // Both scroll listeners do the same thing: idle reports onScrollIdle, and a touch scroll
        // or fling reports onScrolling, so the host hears the same signals in either view mode.
        mediaGridView.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        mListener.onScrollIdle();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        mListener.onScrolling();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mediaListView.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        mListener.onScrollIdle();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        mListener.onScrolling();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While anything is checked, a tap only toggles that item and does not open it, so
                // batch selection continues by tapping.
                if (mAdapter.getSelectedItems().size() > 0) {
                    mAdapter.setToggle(view, position);
                    return;
                }

                // After onDetach the listener is null, and the tap is ignored.
                if (mListener == null)
                    return;
                if (BuildConfig.DEBUG)
                    log("CLICKED on pos " + position);
                // The host gets the adapter's whole list and the position, not just the one item,
                // so it can page through its neighbours.
                mListener.onItemClick(mAdapter.getItems(), position);
            }
        });
        mediaListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The mode is started on whichever view is visible, and the pressed item becomes
                // its first selection. Returning true keeps the release from also delivering a
                // click, which would uncheck it again.
                GalleryActivity.mActionMode = GalleryActivity.GALLERY_MODES.BATCH;
                toggleSelectionMode();
                mAdapter.setSelection(view, position);
                return true;
            }
        });
        // Same tap rule as the list view, so both view modes behave alike.
        mediaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter.getSelectedItems().size() > 0) {
                    mAdapter.setToggle(view, position);
                    return;
                }

                if (mListener == null)
                    return;
                if (BuildConfig.DEBUG)
                    log("CLICKED on pos " + position);
                mListener.onItemClick(mAdapter.getItems(), position);
            }
        });
        // Same long-press flow as the list view: enter BATCH mode, start the action mode on the
        // visible view, and check the pressed item.
        mediaGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryActivity.mActionMode = GalleryActivity.GALLERY_MODES.BATCH;
                toggleSelectionMode();
                mAdapter.setSelection(view, position);
                return true;
            }
        });
    }

    /**
     * Every callback is built for the view it is started on; the delete branch uses that view to
     * know which widget to refresh.
     */
    final private ActionMode.Callback createActionModeCallback(final AbsListView view) {
        if ($change != null) {
            return (ActionMode.Callback) $change._access$dispatch("createActionModeCallback.(Landroid/widget/AbsListView;)Landroid/view/ActionMode$Callback;", this, view);
        }

        return new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The mode is stored so that dialog handlers, setFilterParam and delete can later
                // finish it.
                mActionMode = mode;
                mode.getMenuInflater().inflate(R.menu.menu_gallery_action_bar, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed after it was
                // inflated.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    //upload
                    case R.id.menu_gallery_upload:
                        // The selection is read here, before any dialog, and the confirm handler
                        // keeps this same list for the upload.
                        final ArrayList<MediaInfo> mediaArray = mAdapter.getSelectedItems();
                        int invalidIndex = -1;
                        // With nothing checked, the click is declined and no dialog opens.
                        if (mediaArray.size() == 0)
                            return false;
                        // Upload is refused if any selected item lacks a remark. Only the first
                        // such item is unchecked, at its position in the adapter that holds the
                        // checks, and the button flashes. The user must fix items one at a time
                        // before confirming.
                        if ((invalidIndex = isValidate(mediaArray)) != -1) {
                            // invalidIndex is a position in the selection, not in the adapter.
                            // With items [A, B, C], selected [A, C] and C lacking a remark,
                            // isValidate returns 1 and indexOf(C) gives 2, so position 2 is
                            // unchecked.
                            mAdapter.setChecked(mAdapter.getItems().indexOf(mediaArray.get(invalidIndex)), false);
                            mAdapter.notifyDataSetChanged();
                            int anim = R.anim.xfade;
                            // Below Lollipop the flash uses the fadein animation instead of xfade.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                anim = R.anim.fadein;
                            AnimationUtility.simpleFlash(item, anim);
                            return false;
                        }
                        AlertDialog.Builder b = new AlertDialog.Builder(MediaGalleryFragment.this.getActivity());
                        b.setMessage(R.string.upload_confirm_message)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The mode is finished before the host starts the upload,
                                        // so the checks are cleared as the upload begins.
                                        mActionMode.finish();
                                        ((GalleryActivity) MediaGalleryFragment.this.getActivity()).initUpload(mediaArray);
                                    }
                                })
                                .setNegativeButton(R.string.no, null)
                                .show();
                        break;

                    //edit
                    case R.id.menu_gallery_edit:
                        // The list is taken before finish() because ending the mode clears every
                        // selection in onDestroyActionMode.
                        final ArrayList<MediaInfo> mediaToEdit = mAdapter.getSelectedItems();
                        mActionMode.finish();
                        Intent mIntent = new Intent(MediaGalleryFragment.this.getActivity(), EditMediaFormsActivity.class);
                        // The selected items travel to the edit screen as a parcelable list under
                        // the key fIdArray.
                        mIntent.putParcelableArrayListExtra("fIdArray", mediaToEdit);
                        MediaGalleryFragment.this.getActivity().startActivity(mIntent);
                        break;

                    //select all
                    case R.id.menu_gallery_all:
                        if (BuildConfig.DEBUG)
                            log("ACTION MODE SELECT ALL");
                        // Select all returns at once and keeps the mode open so the user can go on
                        // to upload, edit or delete.
                        mAdapter.selectAll();
                        return true;

                    //remove selected images
                    case R.id.menu_action_delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(MediaGalleryFragment.this.getActivity());
                        builder.setMessage(R.string.delete_confirm_msg)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (BuildConfig.DEBUG)
                                            log("ACTION MODE REMOVE");
                                        // Removal happens only after the user confirms; the
                                        // adapter is then set again on the view the mode was
                                        // started on, and the views' visibility follows the new
                                        // count.
                                        mAdapter.removeSelected();
                                        if (view instanceof GridView) {
                                            mediaGridView.setAdapter(mAdapter);
                                            // If items remain, the grid is shown and the list
                                            // hidden; if none remain, both are hidden.
                                            if (mAdapter.getCount() != 0) {
                                                mediaGridView.setVisibility(View.VISIBLE);
                                                mediaListView.setVisibility(View.GONE);
                                            } else {
                                                mediaGridView.setVisibility(View.GONE);
                                                mediaListView.setVisibility(View.GONE);

                                            }
                                        } else {
                                            mediaListView.setAdapter(mAdapter);
                                            if (mAdapter.getCount() != 0) {
                                                mediaListView.setVisibility(View.VISIBLE);
                                                mediaGridView.setVisibility(View.GONE);
                                            } else {
                                                mediaListView.setVisibility(View.GONE);
                                                mediaGridView.setVisibility(View.GONE);
                                            }
                                        }

                                        // Once every item is gone, the mode is ended, and ending
                                        // it clears the selection state.
                                        if (mAdapter.getCount() == 0) {
                                            if (mActionMode != null)
                                                mActionMode.finish();

                                        }
                                    }
                                })
                                .setNegativeButton(R.string.no, null)
                                .show();

                        break;
                    default:
                        break;
                }
                // Upload and edit break out of the switch to here, as do unknown items, so each
                // reports the click as handled.
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Ending the mode always drops the stored mode and clears every selection,
                // whichever way it ended; the gallery mode goes back to NORMAL first, so the
                // redraw hides the check boxes.
                mActionMode = null;
                mIsInActionMode = false;
                GalleryActivity.setUpload();
                mAdapter.clearSelection();
            }
        };
    }

    // Returns the index of the first item with an empty remark, or -1 if all are filled
    final private int isValidate(ArrayList<MediaInfo> mediaList) {
        if ($change != null) {
            return ((Number) $change._access$dispatch("isValidate.(Ljava/util/ArrayList;)I", this, mediaList)).intValue();
        }

        // Each item is checked in order and all three remark slots (0, 1 and 2) must be non-null
        // and non-empty. For example, if the second item has an empty remark 1, the scan returns 1
        // without looking at any later item.
        for (int i = 0; i < mediaList.size(); i++) {
            MediaInfo fData = mediaList.get(i);
            for (int j = 0; j < 3; j++) {
                if (fData.getRemark(j) == null || fData.getRemark(j).equals(""))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Hands the mode to the adapter first, so its rows are built for the chosen layout, then
     * attaches it to the chosen view and shows only that view.
     */
    public void setUpMediaMode(boolean isListMode) {
        if ($change != null) {
            $change._access$dispatch("setUpMediaMode.(Z)V", this, isListMode);
            return;
        }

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
        if ($change != null) {
            $change._access$dispatch("toggleSelectionMode.()V", this);
            return;
        }

        // The flag is set here and cleared when the mode is destroyed; resumeActionMode starts a
        // mode without touching it.
        mIsInActionMode = true;
        // The mode is started on whichever view is visible, so its callback refreshes the matching
        // widget after delete.
        if (mediaGridView.getVisibility() == View.VISIBLE)
            mediaGridView.startActionMode(createActionModeCallback(mediaGridView));
        else
            mediaListView.startActionMode(createActionModeCallback(mediaListView));
        // Redraws the rows so they show selection mode at once.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both values are null until the host sets them; they are read each time onCreateLoader builds
     * a loader.
     */
    private String mOrderByParam = null;
    String mFilterParam = null;

    /**
     * Stores the ordering and reloads at once; the current filter is kept.
     */
    public void setSortParam(String orderByString) {
        if ($change != null) {
            $change._access$dispatch("setSortParam.(Ljava/lang/String;)V", this, orderByString);
            return;
        }

        mOrderByParam = orderByString;
        reload();
    }

    public void setFilterParam(String filterString) {
        if ($change != null) {
            $change._access$dispatch("setFilterParam.(Ljava/lang/String;)V", this, filterString);
            return;
        }

        // The new filter is kept across later reloads, because onCreateLoader only falls back to
        // the default while this field is null.
        mFilterParam = filterString;
        Toast.makeText(this.getActivity(), "Only status " + filterString, Toast.LENGTH_SHORT).show();
        // Any open batch mode is ended before reloading, because the checked items may not be in
        // the filtered result.
        if (mActionMode != null)
            mActionMode.finish();
        reload();
    }

    /**
     * Reports the flag, which is set in toggleSelectionMode and cleared in onDestroyActionMode,
     * not whether a mode object exists.
     */
    public boolean isActionMode() {
        if ($change != null) {
            return (boolean) $change._access$dispatch("isActionMode.()Z", this);
        }

        return mIsInActionMode;
    }

    /**
     * Starts a fresh mode on the visible view without changing the flag or the adapter's checks,
     * so existing selections stay as they are.
     */
    public void resumeActionMode() {
        if ($change != null) {
            $change._access$dispatch("resumeActionMode.()V", this);
            return;
        }

        if (mediaGridView.getVisibility() == View.VISIBLE)
            mediaGridView.startActionMode(createActionModeCallback(mediaGridView));
        else
            mediaListView.startActionMode(createActionModeCallback(mediaListView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ($change != null) {
            return (View) $change._access$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", this, inflater, container, savedInstanceState);
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        // Both views come from the same layout, and later methods switch between them only by
        // visibility.
        mediaListView = (ListView) view.findViewById(R.id.media_list_view);
        mediaGridView = (GridView) view.findViewById(R.id.media_grid_view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        if ($change != null) {
            $change._access$dispatch("onAttach.(Landroid/app/Activity;)V", this, activity);
            return;
        }

        super.onAttach(activity);
        // A host that does not implement the listener fails at attach time with a message naming
        // it, not later on the first tap.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        if ($change != null) {
            $change._access$dispatch("onDetach.()V", this);
            return;
        }

        super.onDetach();
        // Clearing the listener makes the tap handlers stop calling into a detached activity.
        mListener = null;
    }

    public void reload() {
        if ($change != null) {
            $change._access$dispatch("reload.()V", this);
            return;
        }

        // restartLoader drops the current loader and calls onCreateLoader again, so the current
        // sort and filter fields take effect.
        getLoaderManager().restartLoader(ContentType.LOADER_ID, getArguments(), this);
    }

    @Override
    public Loader<List<MediaInfo>> onCreateLoader(int id, Bundle args) {
        if ($change != null) {
            return (Loader<List<MediaInfo>>) $change._access$dispatch("onCreateLoader.(ILandroid/os/Bundle;)Landroid/support/v4/content/Loader;", this, id, args);
        }

        // The default from the arguments is used only on the first load, or while no filter has
        // been set; after that the stored filter wins.
        if (mFilterParam == null) {
            mFilterParam = args.getString(ContentType.GALLERY_FILTER_DEFAULT);
        }
        // IMAGE_TYPE gets an ImageLoader, and every other type gets a VideoLoader, each given the
        // same order and filter.
        return mMediaType == ContentType.IMAGE_TYPE ?
                new ImageLoader(getActivity(), mOrderByParam, mFilterParam) : new VideoLoader(getActivity(), mOrderByParam, mFilterParam);
    }

    @Override
    public void onLoadFinished(Loader<List<MediaInfo>> loader, List<MediaInfo> data) {
        if ($change != null) {
            $change._access$dispatch("onLoadFinished.(Landroid/support/v4/content/Loader;Ljava/util/List;)V", this, loader, data);
            return;
        }

        // Only a non-empty result is shown. A null or empty result clears the adapter, hides both
        // views and tells the host there is no media, so it can show its own empty state.
        if (data != null && data.size() > 0) {
            mAdapter.setNewData(data);
            mListener.onMediaLoaded(false);
        } else {
            mAdapter.setNewData(null);
            mediaGridView.setVisibility(View.INVISIBLE);
            mediaListView.setVisibility(View.INVISIBLE);
            mListener.onMediaLoaded(true);
        }
        // The host's upload state is refreshed after every load, whether it is empty or not.
        GalleryActivity.setUpload();
    }

    @Override
    public void onLoaderReset(Loader<List<MediaInfo>> loader) {
        if ($change != null) {
            $change._access$dispatch("onLoaderReset.(Landroid/support/v4/content/Loader;)V", this, loader);
            return;
        }

        // The adapter drops its data when the loader's result is no longer usable.
        mAdapter.setNewData(null);

    }

    /**
     * The host implements this to open an item, react to an empty or non-empty load, and follow
     * scroll state.
     */
    public interface OnFragmentInteractionListener {
        void onItemClick(ArrayList<MediaInfo> fileArray, int position);
        void onMediaLoaded(boolean noMedia);
        void onScrolling();
        void onScrollIdle();
    }

    final void log(String text) {
        if ($change != null) {
            $change._access$dispatch("log.(Ljava/lang/String;)V", this, text);
            return;
        }

        // Index 1 of the fresh stack trace is the frame that called log, so the message carries
        // the caller's position.
        final StackTraceElement[] ste = new Throwable().getStackTrace();
        // The builder is shared through Utility and emptied before use, so nothing from an earlier
        // message carries over.
        StringBuilder sb = Utility.sb;
        sb.setLength(0);
        sb.append("MediaGAlleryFragment").append("[").append(ste[1].getLineNumber()).append("]").append("/////////////  ").append(text).append("  /////////////").append(sb.length());
        Log.i("info", sb.toString());
    }
}
