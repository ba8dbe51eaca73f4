/*
 * Builds a settings row from a layout and fills it from XML attributes: a name, a value, an
 * optional summary, an optional right arrow and an enabled flag, plus an icon id kept for
 * subclasses. The constructor inflates the layout chosen by getLayoutId, binds the child views,
 * then reads and applies the attributes. The public setters change the arrow, value and summary
 * afterwards.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.KEF_WIRELESS.R;

public class PreferenceItemView extends LinearLayout {

    @BindView(R.id.text_preference_name)
    TextView mTextName;

    @BindView(R.id.text_preference_value)
    TextView mTextValue;

    @BindView(R.id.summary)
    TextView mSummary;

    @BindView(R.id.image_right_arrow)
    View mRightArrow;

    @BindView(R.id.layout_root)
    View mRootLayout;

    /**
     * Icon drawable id from the preferenceIcon attribute, falling back to a default drawable; this
     * class only stores it, and subclasses read it once the super constructor returns.
     */
    protected int iconResId;

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId is called from the constructor, so an override chooses the inflated layout
        // but runs before the subclass's own field initializers.
        inflate(context, getLayoutId(), this);
        // Binding has to follow inflation, because the bound views live in the inflated layout.
        ButterKnife.bind(this);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PreferenceItemView, 0, 0);
        String name;
        String value;
        boolean rightArrowVisible;
        boolean enabled;
        String summary;
        int preferenceValueColorId;
        // The array is recycled in finally, so it is released even if a read throws.
        try {
            name = array.getString(R.styleable.PreferenceItemView_preferenceName);
            value = array.getString(R.styleable.PreferenceItemView_preferenceValue);
            summary = array.getString(R.styleable.PreferenceItemView_preferenceSummary);
            rightArrowVisible =
                    array.getBoolean(R.styleable.PreferenceItemView_preferenceRightArrowVisible, false);
            enabled = array.getBoolean(R.styleable.PreferenceItemView_preferenceEnabled, true);
            iconResId = array.getResourceId(R.styleable.PreferenceItemView_preferenceIcon,
                    R.drawable.ic_favourite);
            // 0 means the attribute was absent, and then no color is applied.
            preferenceValueColorId =
                    array.getResourceId(R.styleable.PreferenceItemView_preferenceValueColor, 0);
        } finally {
            array.recycle();
        }

        // Only the inner root layout is enabled or disabled, not this view itself.
        mRootLayout.setEnabled(enabled);

        mTextName.setText(name);
        mTextValue.setText(value);
        // A null or empty summary hides the line with GONE, so it takes no space.
        mSummary.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
        mSummary.setText(summary);
        // The value color attribute is applied to the summary text.
        if (preferenceValueColorId != 0) {
            mSummary.setTextColor(getResources().getColor(preferenceValueColorId));
        }

        mRightArrow.setVisibility(rightArrowVisible ? VISIBLE : GONE);
    }

    public void setRightArrowVisible(boolean visible) {
        mRightArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAttributeValue(String s) {
        mTextValue.setText(s);
    }

    public void setSummary(String s) {
        mSummary.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        mSummary.setText(s);
    }

    protected int getLayoutId() {
        return R.layout.item_preference;
    }
}
