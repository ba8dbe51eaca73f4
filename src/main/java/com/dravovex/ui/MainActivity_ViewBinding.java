/*
 * Connects MainActivity to its inflated layout. The constructor looks up each required view by
 * resource ID, stores typed references in the activity's fields, and attaches debounced click
 * listeners that pass every one of the eleven drawer entries to target.onDrawerItemSelected. The
 * home and Spotify entries also fill activity fields, while the others are held only by this
 * binding. unbind reverses the work by clearing the activity fields and detaching every listener,
 * and it may run at most once per binding.
 */
package com.dravovex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.ui.widgets.SlidingPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MainActivity target;

  /**
   * Each view* field keeps a clicked view so that unbind can remove the listener attached to it.
   * For the entries without an activity field, these are the only references kept.
   */
  private View viewHome;

  private View viewLibrary;

  private View viewRemoteLibrary;

  private View viewKefRemote;

  private View viewNews;

  private View viewFavorites;

  private View viewSpotify;

  private View viewTidal;

  private View viewSettings;

  private View viewRecent;

  private View viewPlaylists;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout and puts the quoted description
    // in the message. A layout that lacks any of these views therefore fails here instead of
    // later.
    target.mDrawer = Utils.findRequiredView(source, R.id.drawer_navigation, "field 'mDrawer'");
    // The AsType lookups also check the view's class and throw on a mismatch, for example if the
    // toolbar ID resolved to something other than a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mOverlayPanel = Utils.findRequiredViewAsType(source, R.id.sliding_overlay_panel, "field 'mOverlayPanel'", SlidingPanelLayout.class);
    target.mSideMenuRadioGroup = Utils.findRequiredViewAsType(source, R.id.side_menu_radio_group, "field 'mSideMenuRadioGroup'", RadioGroup.class);
    // One lookup serves both the field and the listener. castView then checks that this same view
    // is a RadioButton before it is stored.
    view = Utils.findRequiredView(source, R.id.layout_home, "field 'mRadioHome' and method 'onDrawerItemSelected'");
    target.mRadioHome = Utils.castView(view, R.id.layout_home, "field 'mRadioHome'", RadioButton.class);
    viewHome = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a posted task
    // re-enables them, so a quick double tap on the drawer does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every drawer entry shares this handler, which has to tell the entries apart from the
        // view argument.
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_spotify, "field 'mRadioSpotifyMenuItem' and method 'onDrawerItemSelected'");
    target.mRadioSpotifyMenuItem = Utils.castView(view, R.id.layout_spotify, "field 'mRadioSpotifyMenuItem'", RadioButton.class);
    viewSpotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    // The volume panel views get no listeners; they are only stored on the activity.
    target.mLayoutVolumePanel = Utils.findRequiredViewAsType(source, R.id.layout_volume_panel, "field 'mLayoutVolumePanel'", ViewGroup.class);
    target.mProgressBarVolumeLevel = Utils.findRequiredViewAsType(source, R.id.progress_bar_volume_panel, "field 'mProgressBarVolumeLevel'", ProgressBar.class);
    target.mTextVolumeLevel = Utils.findRequiredViewAsType(source, R.id.text_volume_level, "field 'mTextVolumeLevel'", TextView.class);
    // From here on, each entry is looked up only for its click handler and no activity field
    // receives it.
    view = Utils.findRequiredView(source, R.id.layout_library, "method 'onDrawerItemSelected'");
    viewLibrary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_remote_library, "method 'onDrawerItemSelected'");
    viewRemoteLibrary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings, "method 'onDrawerItemSelected'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_favorites, "method 'onDrawerItemSelected'");
    viewFavorites = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_recent, "method 'onDrawerItemSelected'");
    viewRecent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_playlists, "method 'onDrawerItemSelected'");
    viewPlaylists = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tidal, "method 'onDrawerItemSelected'");
    viewTidal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_news, "method 'onDrawerItemSelected'");
    viewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_kef_remote, "method 'onDrawerItemSelected'");
    viewKefRemote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDrawerItemSelected(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A repeated call throws here instead of hitting the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the guard above trips on the next call even if a later
    // line throws.
    this.target = null;

    // After this point the activity must not use these fields, because they are null until a new
    // binding is created.
    target.mDrawer = null;
    target.mToolbar = null;
    target.mOverlayPanel = null;
    target.mSideMenuRadioGroup = null;
    target.mRadioHome = null;
    target.mRadioSpotifyMenuItem = null;
    target.mLayoutVolumePanel = null;
    target.mProgressBarVolumeLevel = null;
    target.mTextVolumeLevel = null;

    // Listeners are detached before the references are dropped. Each anonymous listener captures
    // the activity, so a listener left attached would keep the activity reachable from its view.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewSpotify.setOnClickListener(null);
    viewSpotify = null;
    viewLibrary.setOnClickListener(null);
    viewLibrary = null;
    viewRemoteLibrary.setOnClickListener(null);
    viewRemoteLibrary = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewFavorites.setOnClickListener(null);
    viewFavorites = null;
    viewRecent.setOnClickListener(null);
    viewRecent = null;
    viewPlaylists.setOnClickListener(null);
    viewPlaylists = null;
    viewTidal.setOnClickListener(null);
    viewTidal = null;
    viewNews.setOnClickListener(null);
    viewNews = null;
    viewKefRemote.setOnClickListener(null);
    viewKefRemote = null;
  }
}
