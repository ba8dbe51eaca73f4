/*
 * Extends the parent binding with the left icon. The constructor binds the parent's views first
 * and then the icon, and unbind clears the icon before handing over to the parent's unbind.
 */
package com.dravovex.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class PreferenceItemWithLeftIcon_ViewBinding extends PreferenceItemView_ViewBinding {
  /**
   * Kept apart from the parent's private target, so each level guards against its own double
   * unbind.
   */
  private PreferenceItemWithLeftIcon target;

  public PreferenceItemWithLeftIcon_ViewBinding(PreferenceItemWithLeftIcon target, View source) {
    super(target, source);

    this.target = target;

    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'mLeftIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemWithLeftIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftIcon = null;

    super.unbind();
  }
}
