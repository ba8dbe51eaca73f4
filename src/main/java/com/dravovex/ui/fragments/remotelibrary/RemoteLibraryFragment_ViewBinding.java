/*
 * Binds the remote library fragment's title, search field, progress bar, message text and list
 * from the inflated layout into the fragment's fields, and sets them back to null on unbind. Each
 * binding can be unbound only once.
 */
package com.dravovex.ui.fragments.remotelibrary;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;

public class RemoteLibraryFragment_ViewBinding implements Unbinder {
  private RemoteLibraryFragment target;

  public RemoteLibraryFragment_ViewBinding(RemoteLibraryFragment target, View source) {
    this.target = target;

    // Each lookup throws when the layout has no view with that id. The quoted field name is only
    // used in that error message.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_remote_library_screen_title, "field 'mTextTitle'", TextView.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_remote_library_search, "field 'mEditSearch'", EditText.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_remote_library, "field 'mProgress'", ProgressBar.class);
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.text_remote_library_message, "field 'mTextMessage'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list_remote_library, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RemoteLibraryFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw here. After unbind the
    // fragment's view fields are null, so fragment code that runs once its view is gone must not
    // use them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mEditSearch = null;
    target.mProgress = null;
    target.mTextMessage = null;
    target.mList = null;
  }
}
