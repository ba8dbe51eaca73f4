package com.dravovex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Preference row with a title, a summary and a switch; SwitchPreferenceView_ViewBinding fills the
 * fields.
 */
public class SwitchPreferenceView extends LinearLayout {

    /**
     * Null until SwitchPreferenceView_ViewBinding fills them; the constructor alone leaves all
     * three unset.
     */
    TextView mTitle;
    TextView mSummary;
    Switch mSwitch;

    public SwitchPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
