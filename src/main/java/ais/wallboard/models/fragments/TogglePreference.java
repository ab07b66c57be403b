/*
 * Builds a settings row in code: getView creates a horizontal row of a text label and a toggle
 * button when no view is passed in, and returns a recycled view as it is.
 */
package ais.wallboard.models.fragments;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class TogglePreference extends Preference {


    public TogglePreference(Context context) {
        super(context);
    }


    /**
     * Preference XML inflation calls this two-argument form.
     */
    public TogglePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TogglePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public View getView(View convertView, ViewGroup parent) {

        // A recycled view is returned unchanged, so its label and button state are not reset here.
        View view = convertView;

        if (view == null) {

            // Horizontal row: label filling the space, toggle button on the right
            view = new LinearLayout(this.getContext());
            ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);

            // With weight 1.0, the label takes whatever width the button leaves.
            TextView txtInfo = new TextView(this.getContext());
            txtInfo.setText("Test");

            ((LinearLayout) view).addView(txtInfo,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));


            // Default wrap-sized parameters keep the button at its natural size at the row's right
            // end.
            ToggleButton btn = new ToggleButton(this.getContext());

            ((LinearLayout) view).addView(btn);
        }


        return view;
    }
}
