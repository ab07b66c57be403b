package lib.pn.android.core.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files, sub-sampled to about the size set by setBimapSize.
 */
public class BitmapLoader {

    private int mWidth;

    private int mHeight;

    /** The size wanted in pixels; until it is set, files decode whole. */
    public void setBimapSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Decodes the file, halving its size while the result stays at least as large as the size
     * set. Returns null if the file cannot be decoded.
     */
    public Bitmap loadFromPath(String path) {
        if (mWidth <= 0 || mHeight <= 0) {
            return BitmapFactory.decodeFile(path);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= mWidth
                && options.outHeight / (sampleSize * 2) >= mHeight) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
