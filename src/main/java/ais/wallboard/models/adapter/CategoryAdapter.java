/*
 * Adapts a list of categories for a list view and tracks which rows are checked in a sparse
 * boolean map keyed by row position. The constructor puts false for every position.
 * toggleSelection flips one entry and asks the view to redraw. getView then shows a checked or
 * unchecked icon from that map. getAllSelectedCategory collects the checked categories in position
 * order.
 */
package ais.wallboard.models.adapter;

import ais.wallboard.R;
import ais.wallboard.models.data.Category;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    public static final long serialVersionUID = 0L;

    private ArrayList<Category> mCategoryList;
    /**
     * Keys are row positions, not category ids, so the map stays aligned only while the list order
     * does not change.
     */
    private SparseBooleanArray mSelectionArray;
    private LayoutInflater mInflater;

    public CategoryAdapter(Context context, ArrayList<Category> categoryList) {
        this.mCategoryList = categoryList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSelectionArray = new SparseBooleanArray(mCategoryList.size());
        // Default all to false
        for (int i = 0; i < mCategoryList.size(); i++) {
           mSelectionArray.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Reuse the recycled view when one is available
        if (view == null) {
            // Inflated without a parent, so layout parameters from the row's root element are not
            // applied.
            view = mInflater.inflate(R.layout.list_category, null);
        }

        TextView categoryName = (TextView) view.findViewById(R.id.category_textview);
        categoryName.setText(mCategoryList.get(position).getName());

        // Show the checked or unchecked icon according to the selection state
        if (mSelectionArray.get(position)) {
            categoryName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0,0,0);
        } else {
            categoryName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked, 0, 0, 0);
        }

        return view;
    }

    /**
     * Positions never put in the map read as false, so the first toggle of such a position sets it
     * to true.
     */
    public void toggleSelection(int position) {
        if (mSelectionArray.get(position)) {
            mSelectionArray.put(position, false);
        } else {
            mSelectionArray.put(position, true);
        }

        // Triggers getView for the visible rows, which redraws the checked icons.
        notifyDataSetChanged();
    }

    public ArrayList<Category> getAllSelectedCategory() {
        ArrayList<Category> selectedCategoryList = new ArrayList<>();

        // This walks map keys 0 to size-1, which match list positions because the constructor
        // stored every index. For example, with 3 categories and only position 1 toggled, the
        // result is [category 1].
        for (int index = 0; index < mSelectionArray.size(); index++) {
            if (mSelectionArray.get(index)) {
                selectedCategoryList.add((Category) getItem(index));
            }
        }
        return selectedCategoryList;
    }

    public boolean getBooleanPosition(int position) {
        // Forces a redraw before reading the flag, so callers also refresh the list as a side
        // effect.
        notifyDataSetChanged();
        return mSelectionArray.get(position);
    }
}
