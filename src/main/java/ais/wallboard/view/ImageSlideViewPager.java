package ais.wallboard.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The image preview's pager. A zoomed-in ImageViewTouch pans with a horizontal drag until it
 * reaches its edge; only then does the drag turn the page.
 */
public class ImageSlideViewPager extends ViewPager {

    public ImageSlideViewPager(Context context) {
        super(context);
    }

    public ImageSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ImageViewTouch) {
            return ((ImageViewTouch) v).canScroll(dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
