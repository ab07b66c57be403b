/*
 * Backs a list or grid of MediaInfo items and keeps a per-position check state that the gallery
 * screens read back to act on the chosen media. Callers load items with setNewData, switch layouts
 * with setViewMode and change checks through the selection methods, and each of these calls
 * notifyDataSetChanged so getView redraws. getView recycles or inflates an item through
 * generateListItem or generateGridItem, shows check boxes only while one of the activities' static
 * mode fields is in a selecting mode, and loads thumbnails through ThumbnailLoader. Checks are
 * keyed by position in mList, so they are cleared whenever the list is replaced or rows are
 * removed.
 */
package ais.wallboard.models.adapter;

import ais.wallboard.R;
import ais.wallboard.controls.activities.GalleryActivity;
import ais.wallboard.controls.activities.MediaGalleryActivity;
import ais.wallboard.controls.activities.SelectingMediaActivity;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.models.database.loader.ThumbnailLoader;
import ais.wallboard.utility.Utility;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Items shown, in display order; getItems and getData hand out this same list object, so
     * changes made by callers show up at the next redraw.
     */
    private ArrayList<MediaInfo> mList;
    /**
     * True picks the list layout, false the grid layout.
     */
    private boolean mIsListMode;

    private ThumbnailLoader mLoader;

    /**
     * Position to checked flag; a position with no entry reads as unchecked, so clearing the array
     * unchecks everything.
     */
    private SparseBooleanArray mCheckList;
    /**
     * Menu whose state is refreshed when a check box is clicked; while it is null, clicks only
     * update mCheckList.
     */
    private ActionMode mActionMode;

    public MediaAdapter(Context context, boolean isListMode) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = new ArrayList<MediaInfo>();
        mIsListMode = isListMode;

        mCheckList = new SparseBooleanArray();

        mLoader = new ThumbnailLoader(context);
    }

    public void setViewMode(boolean isListMode) {
        mIsListMode = isListMode;

        notifyDataSetChanged();
    }

    /**
     * True writes an entry for every current position, so with 5 items positions 0 to 4 become
     * checked; false drops all entries rather than writing false.
     */
    public void setAllSelection(boolean isCheck) {
        log("selection : " + isCheck);

        if (isCheck) {
            for (int i = 0; i < getCount(); i++) {
                mCheckList.put(i, true);
            }
        } else {
            mCheckList.clear();
        }

        notifyDataSetChanged();
    }

    public void forceChecked(int position) {
        log("forceChecked position : " + position);

        // SparseBooleanArray.append is put optimized for a key above all existing keys, so a lower
        // position is stored as well.
        mCheckList.append(position, true);

        notifyDataSetChanged();
    }

    /**
     * Walks positions 0 to getCount()-1 and keeps items whose position reads true; entries past
     * the list end are ignored, and nothing checked gives an empty list.
     */
    public ArrayList<MediaInfo> getCheckedItems() {
        ArrayList<MediaInfo> checkedMediaInfos = new ArrayList<MediaInfo>();

        for (int i = 0; i < getCount(); i++) {
            if (mCheckList.get(i)) {
                checkedMediaInfos.add(mList.get(i));
            }
        }

        log("list size : " + checkedMediaInfos.size());

        return checkedMediaInfos;
    }

    /**
     * Same walk as getCheckedItems, but nothing checked yields null rather than an empty list, so
     * callers must test for null.
     */
    public ArrayList<MediaInfo> getJoeCheckedItems() {
        ArrayList<MediaInfo> checkedMediaInfos = new ArrayList<MediaInfo>();

        for (int i = 0; i < getCount(); i++) {
            if (mCheckList.get(i)) {
                checkedMediaInfos.add(mList.get(i));
            }
        }

        log("checked list size : " + checkedMediaInfos.size());

        if (checkedMediaInfos.size() <= 0) {
            checkedMediaInfos = null;
        }

        return checkedMediaInfos;
    }

    /**
     * Counts true entries within the current list range; a false entry, as an unchecked box
     * writes, is not counted.
     */
    public int getCheckedCount() {
        int checkedCount = 0;

        for (int i = 0; i < getCount(); i++) {
            if (mCheckList.get(i)) {
                checkedCount++;
            }
        }

        log("count : " + checkedCount);

        return checkedCount;
    }

    public void setChecked(int position, boolean isChecked) {
        mCheckList.put(position, isChecked);

        notifyDataSetChanged();
    }

    /**
     * The selection bar's selection is the same check state the check boxes write.
     */
    public ArrayList<MediaInfo> getSelectedItems() {
        return getCheckedItems();
    }

    public void setToggle(View view, int position) {
        // Unset positions read false, so the first toggle checks the item and the second unchecks
        // it.
        setChecked(position, !mCheckList.get(position));
    }

    public ArrayList<MediaInfo> getItems() {
        return mList;
    }

    public void setSelection(View view, int position) {
        // Only ever checks; an item already checked stays checked.
        setChecked(position, true);
    }

    public void selectAll() {
        setAllSelection(true);
    }

    /**
     * Deletes the selected rows and their files, as DeleteMediaTask does, then drops them from the
     * list and clears the selection.
     */
    public void removeSelected() {
        MediaTable table = new MediaTable(mInflater.getContext());
        ArrayList<MediaInfo> selectedItems = getCheckedItems();

        for (MediaInfo mediaInfo : selectedItems) {
            table.deleteMedia(mediaInfo.getMediaId());
            new File(mediaInfo.getPath()).delete();
        }
        // The checked objects were taken from mList itself, so removeAll matches these same
        // entries.
        mList.removeAll(selectedItems);

        // Removal shifts later items down, so with three items and item 1 removed the old item 2
        // moves to position 1; clearing every check keeps stale keys from pointing at the wrong
        // items.
        setAllSelection(false);
    }

    public void clearSelection() {
        setAllSelection(false);
    }

    public void setActionMode(ActionMode mode) {
        // Stored only so check-box clicks can invalidate it.
        mActionMode = mode;

        log("mode : " + mode);
    }

    public ArrayList<MediaInfo> getData() {
        log("mList : " + mList);
        return mList;
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list.
     */
    public void setNewData(List<MediaInfo> mediaInfoList) {
        mList.clear();
        // Check state is keyed by position, so it does not carry over to the new items.
        mCheckList.clear();

        // Null leaves the adapter empty.
        if (mediaInfoList != null) {
            for (MediaInfo mediaInfo : mediaInfoList) {
                mList.add(mediaInfo);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View view = null;

        // The mode is read at each bind, so setViewMode's redraw rebuilds every visible item in
        // the new layout.
        if (mIsListMode) {
            view = generateListItem(position, v);
        } else {
            view = generateGridItem(position, v);
        }

        return view;
    }

    /**
     * Inflates grid_media_item when there is no view to recycle and caches its check box and
     * thumbnail in a tagged ViewHolder; a recycled view reuses its tagged holder.
     */
    private View generateGridItem(final int position, View v) {
        View view;

        final MediaInfo mediaItem = (MediaInfo) getItem(position);

        final ViewHolder gridViewHolder;

        if (v == null) {
            view = mInflater.inflate(R.layout.grid_media_item, null);

            gridViewHolder = new ViewHolder();

            gridViewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            gridViewHolder.thumbnailImageView = (ImageView) view.findViewById(R.id.thumbnail_image_view);

            view.setTag(gridViewHolder);
        } else {
            view = v;

            gridViewHolder = (ViewHolder) view.getTag();
        }

        mLoader.displayImage(mediaItem.getPath(), gridViewHolder.thumbnailImageView);

        // Check boxes show when MediaGalleryActivity or GalleryActivity is in delete, upload or
        // batch mode, or SelectingMediaActivity is in select mode; these static fields are read at
        // bind time, so a mode change shows only after the adapter redraws.
        if (MediaGalleryActivity.mActionMode == MediaGalleryActivity.GALLERY_MODE.DELETE ||
                MediaGalleryActivity.mActionMode == MediaGalleryActivity.GALLERY_MODE.UPLOAD ||
                MediaGalleryActivity.mActionMode == MediaGalleryActivity.GALLERY_MODE.BATCH ||

                GalleryActivity.mActionMode == GalleryActivity.GALLERY_MODES.DELETE ||
                GalleryActivity.mActionMode == GalleryActivity.GALLERY_MODES.UPLOAD ||
                GalleryActivity.mActionMode == GalleryActivity.GALLERY_MODES.BATCH ||

                SelectingMediaActivity.mActionMode == GalleryActivity.GALLERY_MODES.SELECT) {
            gridViewHolder.checkbox.setVisibility(View.VISIBLE);
            // Recycled views still show the previous row's check, so the state is always restored
            // from mCheckList, defaulting to unchecked.
            gridViewHolder.checkbox.setChecked(mCheckList.get(position, false));

            // The listener captures this bind's position and is replaced at every bind, so a
            // recycled view writes to its current row; no notifyDataSetChanged is needed because
            // the box already shows the new state.
            gridViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = ((CheckBox) v).isChecked();

                    if (isChecked) {
                        mCheckList.put(position, true);
                    } else {
                        mCheckList.put(position, false);
                    }

                    // Refreshing the menu lets it react to the changed selection.
                    if (mActionMode != null) {
                        mActionMode.invalidate();
                    }

                    log("on select mCheckList : " + mCheckList.size());
                    for (int i = 0; i < mCheckList.size(); i++) {
                        log("mCheckList[" + i + "] : " + mCheckList.get(mCheckList.keyAt(i)));
                    }
                }
            });

            // Lets taps anywhere on the item reach the check box.
            expandCheckableTouchArea(view, gridViewHolder.checkbox);
        } else {
            // Drops any delegate left from an earlier selecting bind so taps on a recycled item no
            // longer go to the hidden box.
            view.setTouchDelegate(null);
            gridViewHolder.checkbox.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Like generateGridItem, but the list layout also fills the title, taken date and upload
     * status.
     */
    private View generateListItem(final int position, View v) {
        View view;

        final MediaInfo mediaItem = (MediaInfo) getItem(position);

        final ViewHolder listViewHolder;

        if (v == null) {
            view = mInflater.inflate(R.layout.list_media_item, null);

            listViewHolder = new ViewHolder();

            listViewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);

            listViewHolder.titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            listViewHolder.dateTextView = (TextView) view.findViewById(R.id.taken_date_text_view);

            listViewHolder.thumbnailImageView = (ImageView) view.findViewById(R.id.thumbnail_image_view);

            listViewHolder.statusImageView = (ImageView) view.findViewById(R.id.status_image_view);

            view.setTag(listViewHolder);
        } else {
            view = v;

            listViewHolder = (ViewHolder) view.getTag();

            // A recycled grid item has no list fields, so inflate a list item instead
            if (listViewHolder.titleTextView == null) {
                // The same holder object is refilled with the new list views and tagged onto the
                // new view, which replaces the recycled one.
                view = mInflater.inflate(R.layout.list_media_item, null);

                listViewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);

                listViewHolder.titleTextView = (TextView) view.findViewById(R.id.title_text_view);
                listViewHolder.dateTextView = (TextView) view.findViewById(R.id.taken_date_text_view);

                listViewHolder.thumbnailImageView = (ImageView) view.findViewById(R.id.thumbnail_image_view);

                listViewHolder.statusImageView = (ImageView) view.findViewById(R.id.status_image_view);

                view.setTag(listViewHolder);
            }
        }

        listViewHolder.titleTextView.setText(mediaItem.getName());
        listViewHolder.dateTextView.setText(mediaItem.getTakenDatTime());

        // Uploaded items show the cloud icon, others the local icon.
        if (mediaItem.isMediaUploaded()) {
            listViewHolder.statusImageView.setImageResource(R.drawable.cloud);
        } else {
            listViewHolder.statusImageView.setImageResource(R.drawable.local);
        }

        mLoader.displayImage(mediaItem.getPath(), listViewHolder.thumbnailImageView);

        log("mActionMode : " + mActionMode + ", SelectingMediaActivity : " + SelectingMediaActivity.mActionMode);

        if (MediaGalleryActivity.mActionMode == MediaGalleryActivity.GALLERY_MODE.DELETE ||
                MediaGalleryActivity.mActionMode == MediaGalleryActivity.GALLERY_MODE.UPLOAD ||
                MediaGalleryActivity.mActionMode == MediaGalleryActivity.GALLERY_MODE.BATCH ||

                GalleryActivity.mActionMode == GalleryActivity.GALLERY_MODES.DELETE ||
                GalleryActivity.mActionMode == GalleryActivity.GALLERY_MODES.UPLOAD ||
                GalleryActivity.mActionMode == GalleryActivity.GALLERY_MODES.BATCH ||

                SelectingMediaActivity.mActionMode == GalleryActivity.GALLERY_MODES.SELECT) {
            listViewHolder.checkbox.setVisibility(View.VISIBLE);
            // Restored from mCheckList for the same recycling reason as in the grid item.
            listViewHolder.checkbox.setChecked(mCheckList.get(position, false));

            listViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = ((CheckBox) v).isChecked();

                    if (isChecked) {
                        mCheckList.put(position, true);
                    } else {
                        mCheckList.put(position, false);
                    }

                    if (mActionMode != null) {
                        mActionMode.invalidate();
                    }
                }
            });

            expandCheckableTouchArea(view, listViewHolder.checkbox);
        } else {
            view.setTouchDelegate(null);
            listViewHolder.checkbox.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Posted so it runs after layout, when the check box's hit rect and the parent's measured size
     * are known.
     */
    private void expandCheckableTouchArea(final View parent, final View checkable) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                // 拡張したいViewのRectを取得
                Rect r = new Rect();
                checkable.getHitRect(r);

                // Viewの上下左右の拡張分の距離を設定
                r.top -= parent.getMeasuredHeight();
                r.left -= parent.getMeasuredWidth();
                r.right += parent.getMeasuredWidth();
                r.bottom += parent.getMeasuredHeight();

                // 親Viewに設定
                parent.setTouchDelegate(new TouchDelegate(r, checkable));
            }
        });
    }

    /*
     *
     * Getter and Setter
     *
     */

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the media ids rather than positions.
        return mList.get(position).getMediaId();
    }

    //----------------------------------------
    //   Classes
    //----------------------------------------
    public class ViewHolder {
        /**
         * List mode fills all five fields; grid mode fills only checkbox and thumbnailImageView,
         * so a null titleTextView marks a grid holder.
         */
        public CheckBox checkbox;
        public TextView dateTextView;
        public ImageView statusImageView;
        public ImageView thumbnailImageView;
        public TextView titleTextView;
    }

    //----------------------------------------
//    Log Method
//----------------------------------------
    private void log(String msg) {
        // Frame 0 is this method, so index 1 is the caller, whose line number tags the message.
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        // Utility.sb is a shared builder, so it is emptied before each message.
        Utility.sb.setLength(0);
        // Keeps the class name from its last dot on, with the dot included.
        Utility.sb.append(getClass().getName().substring(getClass().getName().lastIndexOf('.')));
        Utility.sb.append("[").append(ste.getLineNumber()).append("]");
        Utility.sb.append("/////////////  ").append(msg).append("  /////////////");
        Utility.sb.append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());
    }
}
