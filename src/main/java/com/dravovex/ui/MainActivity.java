package com.dravovex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.ui.views.IMainView;
import com.dravovex.ui.widgets.SlidingPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The main screen: the drawer with its sections, the toolbar, the player overlay in the sliding
 * panel and the volume panel.
 */
public class MainActivity extends AppCompatActivity implements IMainView {

    View mDrawer;
    Toolbar mToolbar;
    SlidingPanelLayout mOverlayPanel;
    RadioGroup mSideMenuRadioGroup;
    RadioButton mRadioHome;
    RadioButton mRadioSpotifyMenuItem;
    ViewGroup mLayoutVolumePanel;
    ProgressBar mProgressBarVolumeLevel;
    TextView mTextVolumeLevel;

    private boolean errorDialogSuppressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    void onDrawerItemSelected(View item) {
        int id = item.getId();
        if (id == R.id.layout_news) {
            openNews();
        }
    }

    public void openNews() {
        startActivity(new Intent(this, NewsActivity.class));
        closeDrawer();
    }

    public void closeDrawer() {
        ((DrawerLayout) mDrawer).closeDrawer(GravityCompat.START);
    }

    public boolean isPlayerVisible() {
        return mOverlayPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    public void showPlayer() {
        mOverlayPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void hidePlayer() {
        mOverlayPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    public boolean isErrorDialogSuppressed() {
        return errorDialogSuppressed;
    }

    @Override
    public void showVolumeLimitDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(R.string.volume_limit_reached)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showTidalError() {
    }
}
