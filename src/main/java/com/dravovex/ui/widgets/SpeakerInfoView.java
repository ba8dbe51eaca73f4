/*
 * A labelled value row inflated from one layout. The title is set by resource id, and the value is
 * set either from a raw string or from a resource id through two overloads.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovex.KEF_WIRELESS.R;

/**
 * One row of the device details: a title and its value.
 */
public class SpeakerInfoView extends LinearLayout {
    private final TextView title;
    private final TextView dataValue;

    public SpeakerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No orientation is set in code, so it comes from the LinearLayout default or the XML
        // attributes.
        inflate(context, R.layout.view_speaker_info, this);
        title = findViewById(R.id.title);
        dataValue = findViewById(R.id.data_value);
    }

    public void setTitle(int textResId) {
        title.setText(textResId);
    }

    public void setDataValue(String value) {
        dataValue.setText(value);
    }

    public void setDataValue(int textResId) {
        dataValue.setText(textResId);
    }
}
