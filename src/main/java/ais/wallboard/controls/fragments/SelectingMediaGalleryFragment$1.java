/*
 * Scroll listener that forwards list scroll events to the object returned by access$000. It
 * reports onScrollIdle whenever scrolling stops, and it reports onScrolling only during an active
 * scroll, while the view from access$100 can still move both up and down.
 */
package ais.wallboard.controls.fragments;

import android.widget.AbsListView;

public class SelectingMediaGalleryFragment$1
  implements AbsListView.OnScrollListener
{
  private boolean canScroll;
  public final SelectingMediaGalleryFragment fragment;
  /**
   * Holds the last state passed to onScrollStateChanged. It starts at 0, which equals
   * SCROLL_STATE_IDLE, so onScroll reports nothing until the first state change.
   */
  private int state;
  public SelectingMediaGalleryFragment$1(SelectingMediaGalleryFragment outerFragment)
  {
      fragment = outerFragment;
      canScroll = true;
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == SCROLL_STATE_IDLE) {
      SelectingMediaGalleryFragment.access$000(fragment).onScrollIdle();
    }
    // The state is stored after the idle check so that later onScroll calls know whether a touch
    // scroll or fling is still running.
    state = scrollState;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Scrolling is only reported while the list is away from both its top and bottom edges
    canScroll = (SelectingMediaGalleryFragment.access$100(fragment).canScrollVertically(1)) && (SelectingMediaGalleryFragment.access$100(fragment).canScrollVertically(-1));
    if (canScroll && state != SCROLL_STATE_IDLE){
      SelectingMediaGalleryFragment.access$000(fragment).onScrolling();
        }
      }
}
