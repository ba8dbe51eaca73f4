/*
 * Connects the fields of a PreferenceItemView to child views of an inflated layout and clears them
 * again. The constructor looks up each required view by id, casting it where the field is a
 * TextView. unbind nulls the same fields and can succeed only once per binding.
 */
package com.dravovex.ui.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class PreferenceItemView_ViewBinding implements Unbinder {
  private PreferenceItemView target;

  public PreferenceItemView_ViewBinding(PreferenceItemView target, View source) {
    this.target = target;

    // A missing view fails here at bind time, and the quoted field name appears in the error.
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_preference_name, "field 'mTextName'", TextView.class);
    target.mTextValue = Utils.findRequiredViewAsType(source, R.id.text_preference_value, "field 'mTextValue'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummary'", TextView.class);
    target.mRightArrow = Utils.findRequiredView(source, R.id.image_right_arrow, "field 'mRightArrow'");
    target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
  }

  @Override
  public void unbind() {
    PreferenceItemView target = this.target;
    // Clearing target before the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
    target.mTextValue = null;
    target.mSummary = null;
    target.mRightArrow = null;
    target.mRootLayout = null;
  }
}
