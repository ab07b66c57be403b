/*
 * Lays out every view of a ListAdapter in a LinearLayout inside a HorizontalScrollView, creating
 * all of them at once rather than only the visible ones. setAdapter moves the one observer to the
 * new adapter and fills the row at once; afterwards each change or invalidation refills it.
 * Filling asks for each position with the current child at that index as convertView.
 */
package ais.wallboard.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows every view of a ListAdapter side by side in one horizontally scrolling row. The row is
 * rebuilt whenever the adapter reports a change, passing each old child back as convertView.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The single child a HorizontalScrollView accepts; all adapter views live in it.
     */
    private LinearLayout mRow;
    private ListAdapter mAdapter;

    /**
     * Kept as one instance, so setAdapter can unregister exactly what it registered.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than the scroll view, which is what makes it
        // scroll.
        addView(mRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        fillRow();
    }

    private void fillRow() {
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            // E.g. growing from 3 to 5 items: positions 3 and 4 get a null convertView and are
            // added at the end; shrinking from 5 to 3 reuses children 0 to 2 and trims 3 and 4
            // below.
            View view = mAdapter.getView(i, old, mRow);
            if (view != old) {
                if (old != null) {
                    // Replaced at the same index so the later children keep their positions.
                    mRow.removeViewAt(i);
                }
                mRow.addView(view, i);
            }
        }
        // Drops the children left over after the adapter shrank.
        if (mRow.getChildCount() > count) {
            mRow.removeViews(count, mRow.getChildCount() - count);
        }
    }
}
