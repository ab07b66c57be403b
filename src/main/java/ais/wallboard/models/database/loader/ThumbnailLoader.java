package ais.wallboard.models.database.loader;

import ais.wallboard.models.data.BaseMedia;
import ais.wallboard.models.data.MediaInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lib.pn.android.core.util.media.BitmapLoader;

/**
 * Shows the thumbnail of an image or video file in an ImageView, decoded off the UI thread. The
 * ImageView is tagged with the path it should show, so a recycled list or grid cell that has been
 * bound to another file in the meantime never gets the older result.
 */
public class ThumbnailLoader {

    private int mWidth;
    private int mHeight;

    public ThumbnailLoader(Context context) {
        // Thumbnails are decoded to about SMALL_THUMBNAIL_SIZE dp, e.g. 128 dp at density 2.0
        // gives 256 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MediaInfo.SMALL_THUMBNAIL_SIZE[0], metrics);
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MediaInfo.SMALL_THUMBNAIL_SIZE[1], metrics);
    }

    /**
     * Must be called on the UI thread. A view already showing (or loading) this path is left as
     * it is, so rebinding the same cell does not blink.
     */
    public void displayImage(String path, ImageView imageView) {
        if (path.equals(imageView.getTag())) {
            return;
        }
        imageView.setTag(path);
        // Clears the recycled cell's old picture until the new one is ready.
        imageView.setImageDrawable(null);
        new LoadTask(imageView, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Decodes an image file sub-sampled to about reqWidth x reqHeight (BitmapLoader), then turns
     * it upright by its EXIF orientation as the forms do. Returns null if the file cannot be
     * decoded.
     */
    public static Bitmap decodeImage(String path, int reqWidth, int reqHeight) {
        BitmapLoader loader = new BitmapLoader();
        loader.setBimapSize(reqWidth, reqHeight);
        Bitmap bitmap = loader.loadFromPath(path);

        int rotate = MediaInfo.checkOrientation(path);
        if (bitmap != null && rotate > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotate);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotated;
        }
        return bitmap;
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {

        private final WeakReference<ImageView> mImageViewRef;
        private final String mPath;

        LoadTask(ImageView imageView, String path) {
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mPath = path;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            ImageView imageView = mImageViewRef.get();
            // The cell was rebound to another file before this task started: skip the decode.
            if (imageView == null || !mPath.equals(imageView.getTag())) {
                return null;
            }
            // The app saves its videos as VIDEO_EXT files; everything else is an image.
            if (mPath.endsWith(BaseMedia.VIDEO_EXT)) {
                return ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            return decodeImage(mPath, mWidth, mHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView imageView = mImageViewRef.get();
            // Only set while the view still asks for this path.
            if (bitmap != null && imageView != null && mPath.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
