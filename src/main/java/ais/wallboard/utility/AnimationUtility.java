package ais.wallboard.utility;

import ais.wallboard.R;

import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class AnimationUtility {

    /**
     * Plays animRes once on the menu item's button to catch the eye. An item without an action
     * view gets a stand-in (R.layout.action_flash) showing its icon, or its title when it has
     * none, for the length of the animation; then the plain item, clickable again, comes back.
     */
    public static void simpleFlash(final MenuItem item, int animRes) {
        View view = item.getActionView();
        boolean standIn = view == null;
        if (standIn) {
            // Inflated with the menu's own context.
            item.setActionView(R.layout.action_flash);
            view = item.getActionView();
            if (item.getIcon() != null) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            } else {
                ((TextView) view).setText(item.getTitle());
            }
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
        view.startAnimation(animation);
        if (standIn) {
            // Timed on the main looper rather than the view, so it also runs if the view is
            // never drawn (e.g. the item sits in the overflow menu).
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    item.setActionView(null);
                }
            }, animation.computeDurationHint());
        }
    }
}
