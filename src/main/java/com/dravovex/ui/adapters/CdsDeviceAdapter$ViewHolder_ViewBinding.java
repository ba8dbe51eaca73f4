/*
 * Connects the name and secondary-name fields of CdsDeviceAdapter.ViewHolder to the views with
 * those ids in a device row, and clears them in unbind. unbind may run only once.
 */
package com.dravovex.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class CdsDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CdsDeviceAdapter.ViewHolder target;

  /**
   * Each lookup throws, naming the field, if the id is missing or the view is not a TextView.
   */
  public CdsDeviceAdapter$ViewHolder_ViewBinding(CdsDeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTextDeviceName = Utils.findRequiredViewAsType(source, R.id.text_device_name, "field 'mTextDeviceName'", TextView.class);
    target.mTextDeviceSecondaryName = Utils.findRequiredViewAsType(source, R.id.text_device_secondary_name, "field 'mTextDeviceSecondaryName'", TextView.class);
  }

  @Override
  public void unbind() {
    CdsDeviceAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDeviceName = null;
    target.mTextDeviceSecondaryName = null;
  }
}
