/*
 * Builds one square ImageView per item of the shared media list, sized once in the constructor
 * from dp to pixels, with pictures filled in asynchronously by a single ThumbnailLoader. getView
 * reuses the view handed back to it, setting size, crop and padding only on a new view, then
 * recolours and reloads it for the position asked.
 */
package ais.wallboard.models.adapter;

import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.loader.ThumbnailLoader;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Thumbnails of the media list for the preview's strip. The selected one is framed in the
 * highlight colour; changeSelection moves the frame on the next notifyDataSetChanged.
 */
public class ThumbnailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MediaInfo> mData;
    /**
     * Index into mData of the framed item; nothing checks its range, so a value outside 0..size-1
     * simply frames no thumbnail.
     */
    private int mSelected;
    private ThumbnailLoader mLoader;
    /**
     * Cell side in pixels; SMALL_THUMBNAIL_SIZE[0] serves for both width and height, so cells are
     * square; e.g. 100 dp at density 1.5 gives 150 px.
     */
    private int mSize;
    private int mFrame;

    public ThumbnailAdapter(Context context, ArrayList<MediaInfo> data, int selected) {
        mContext = context;
        mData = data;
        mSelected = selected;
        mLoader = new ThumbnailLoader(context);
        mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MediaInfo.SMALL_THUMBNAIL_SIZE[0],
                                                context.getResources().getDisplayMetrics());
        // Frame width: 3 dp, e.g. 6 px at density 2.0, leaving a picture of mSize minus 12 px per
        // side.
        mFrame = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                                                 context.getResources().getDisplayMetrics());
    }

    public void changeSelection(int position) {
        mSelected = position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getMediaId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view passed back here must be one this adapter built, or the cast fails.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(mSize, mSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding shows the background as a frame round the picture.
            imageView.setPadding(mFrame, mFrame, mFrame, mFrame);
        }
        // Set on every call, since a reused view may still carry the previous item's frame colour.
        imageView.setBackgroundColor(position == mSelected ? mContext.getResources().getColor(android.R.color.holo_blue_light)
                                                           : Color.TRANSPARENT);
        mLoader.displayImage(mData.get(position).getPath(), imageView);
        return imageView;
    }
}
