/*
 * Binds a SwitchPreferenceView's title, summary and switch by id, casting each to its widget type,
 * and clears them once on unbind.
 */
package com.dravovex.ui.widgets;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SwitchPreferenceView_ViewBinding implements Unbinder {
  private SwitchPreferenceView target;

  public SwitchPreferenceView_ViewBinding(SwitchPreferenceView target, View source) {
    this.target = target;

    // The title id comes from the imported butterknife R class, while summary and switch use the
    // app's R by its full name.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, com.dravovex.KEF_WIRELESS.R.id.summary, "field 'mSummary'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, com.dravovex.KEF_WIRELESS.R.id.switch_view, "field 'mSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    SwitchPreferenceView target = this.target;
    // target is cleared first, so a repeated unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSummary = null;
    target.mSwitch = null;
  }
}
