/*
 * Assigns the speaker name TextView and the divider view from the row to the holder by id, and
 * clears both fields on unbind.
 */
package com.dravovex.ui.adapters.navbar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class SpeakerItem$ViewHolder_ViewBinding implements Unbinder {
  private SpeakerItem.ViewHolder target;

  public SpeakerItem$ViewHolder_ViewBinding(SpeakerItem.ViewHolder target, View source) {
    this.target = target;

    // The required lookups fail at bind time if the layout lacks the id, and the error names the
    // field.
    target.mSpeakerName = Utils.findRequiredViewAsType(source, R.id.text_speaker_name, "field 'mSpeakerName'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    SpeakerItem.ViewHolder target = this.target;
    // A repeated unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeakerName = null;
    target.mDivider = null;
  }
}
