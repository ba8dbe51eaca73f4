/*
 * Compound widget that pairs a title with a text field, both built from one layout resource.
 * Callers set the title and the hint by resource id and watch edits through a TextWatcher that is
 * handed on to the inner field.
 */
package com.dravovex.ui.widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovex.KEF_WIRELESS.R;

/**
 * A multi-line text field with a title above it.
 */
public class EditTextWithTitleView extends LinearLayout {
    private final TextView title;
    private final EditText editText;

    public EditTextWithTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation stacks the inflated children in layout order.
        setOrientation(VERTICAL);
        // Inflating with this as root adds the layout's children to this LinearLayout, so the
        // lookups below must come after it.
        inflate(context, R.layout.view_edit_text_with_title, this);
        title = findViewById(R.id.title);
        editText = findViewById(R.id.edit_text);
    }

    public void setTitle(int textResId) {
        title.setText(textResId);
    }

    public void setEditTextHint(int textResId) {
        editText.setHint(textResId);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
