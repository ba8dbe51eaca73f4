/*
 * Finds the header TextView in the row by id and assigns it to the holder, and unbind clears both
 * that field and the stored target.
 */
package com.dravovex.ui.adapters.navbar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class HeaderItem$ViewHolder_ViewBinding implements Unbinder {
  private HeaderItem.ViewHolder target;

  public HeaderItem$ViewHolder_ViewBinding(HeaderItem.ViewHolder target, View source) {
    this.target = target;

    target.mTextHeader = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'mTextHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderItem.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextHeader = null;
  }
}
