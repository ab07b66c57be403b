/*
 * Long-press handler that switches the selecting activity into batch mode, marks the pressed item
 * as checked, and starts an action mode on the view from access$200.
 */
package ais.wallboard.controls.fragments;

import ais.wallboard.controls.activities.GalleryActivity;
import ais.wallboard.controls.activities.SelectingMediaActivity;

import android.view.View;
import android.widget.AdapterView;

public class SelectingMediaGalleryFragment$4
  implements AdapterView.OnItemLongClickListener
{
  public final SelectingMediaGalleryFragment fragment;
  
  public SelectingMediaGalleryFragment$4(SelectingMediaGalleryFragment outerFragment) {
      fragment = outerFragment;
  }
  
  public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
    SelectingMediaGalleryFragment.access$300("onItemLongClick adapter : " + adapter + ", View : " + view + ", position : " + position + ", id : " + id);
    // mActionMode is a static field on SelectingMediaActivity, so this batch setting applies to
    // the whole class rather than to one activity instance.
    SelectingMediaActivity.mActionMode = GalleryActivity.GALLERY_MODES.BATCH;
    SelectingMediaGalleryFragment.access$400(fragment).forceChecked(position);
    // The item is checked before the action mode starts, so the callback from access$500 already
    // sees the selection.
    SelectingMediaGalleryFragment.access$200(fragment).startActionMode(SelectingMediaGalleryFragment.access$500(fragment, SelectingMediaGalleryFragment.access$200(fragment)));
    // Returning true consumes the long press, so the list does not also fire its click listener
    // for the same touch.
    return true;
  }
}
