/*
 * Adds a left icon to the preference row by supplying another layout that holds an extra image
 * view. It then shows the icon id the parent read from attributes, or a frame animation set later.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.dravovex.KEF_WIRELESS.R;

public class PreferenceItemWithLeftIcon extends PreferenceItemView {

    @BindView(R.id.image)
    ImageView mLeftIcon;

    public PreferenceItemWithLeftIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // iconResId is filled in by the super constructor, so it is ready here.
        mLeftIcon.setImageDrawable(getResources().getDrawable(iconResId));
    }

    public void setAnimation(int animation) {
        // The resource must be an animation-list drawable, or the cast below throws; start runs
        // the animation at once.
        mLeftIcon.setImageResource(animation);
        ((AnimationDrawable) mLeftIcon.getDrawable()).start();
    }

    public void setSummaryColor(int summaryColor) {
        mSummary.setTextColor(summaryColor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_preference_with_left_icon;
    }
}
