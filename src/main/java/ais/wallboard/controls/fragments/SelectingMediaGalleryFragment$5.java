/*
 * Click listener that behaves like the other item click listener. It logs the position and id
 * through access$300 and forwards the adapter data with the position to onItemClick.
 */
package ais.wallboard.controls.fragments;

import android.view.View;
import android.widget.AdapterView;

public class SelectingMediaGalleryFragment$5
  implements AdapterView.OnItemClickListener
{
  public SelectingMediaGalleryFragment$5(SelectingMediaGalleryFragment outerFragment) {
      fragment = outerFragment;
  }
  
  public final SelectingMediaGalleryFragment fragment;
  
  public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    SelectingMediaGalleryFragment.access$300("onItemClick position : " + position + ", id : " + id);
    // Passing the position together with the full data set lets onItemClick find the item without
    // a second lookup here.
    SelectingMediaGalleryFragment.access$000(fragment).onItemClick(SelectingMediaGalleryFragment.access$400(fragment).getData(), position);
  }
}
