/*
 * Binds the scroller's bubble text view and handle view by id and clears them on unbind. After
 * unbind, the scroller's null checks on mBubble skip the bubble work.
 */
package com.dravovex.ui.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class RecyclerViewFastScroller_ViewBinding implements Unbinder {
  private RecyclerViewFastScroller target;

  public RecyclerViewFastScroller_ViewBinding(RecyclerViewFastScroller target, View source) {
    this.target = target;

    target.mBubble = Utils.findRequiredViewAsType(source, R.id.fast_scroller_bubble, "field 'mBubble'", TextView.class);
    target.mHandle = Utils.findRequiredView(source, R.id.fast_scroller_handle, "field 'mHandle'");
  }

  @Override
  public void unbind() {
    RecyclerViewFastScroller target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBubble = null;
    target.mHandle = null;
  }
}
