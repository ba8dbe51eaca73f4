/*
 * Checks that CenteredIconButton's layout moves its left and right compound drawables inward
 * toward the text, and that the placement depends only on the current width. After layouts at 200,
 * 300 and 200 pixels, the bounds must equal those from the first 200-pixel layout.
 */
package com.dravovex.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CenteredIconButtonTest {

    @Test
    public void iconsSitBesideTheTextAgainAfterTheButtonIsResizedAndBack() {
        CenteredIconButton button = new CenteredIconButton(RuntimeEnvironment.getApplication());
        button.setText("Go");
        ColorDrawable left = new ColorDrawable(Color.RED);
        ColorDrawable right = new ColorDrawable(Color.BLUE);
        left.setBounds(0, 0, 20, 20);
        right.setBounds(0, 0, 20, 20);
        button.setCompoundDrawables(left, null, right, null);

        button.layout(0, 0, 200, 48);
        Rect leftAt200 = left.copyBounds();
        Rect rightAt200 = right.copyBounds();
        // Both drawables start at bounds 0 to 20, so a positive left edge on the left icon and a
        // negative one on the right icon show each was offset toward the centre.
        assertTrue("moved inward", leftAt200.left > 0 && rightAt200.left < 0);

        button.layout(0, 0, 300, 48);
        // If offsets built up across layouts instead of being worked out again, returning to 200
        // would leave bounds different from the first pass.
        button.layout(0, 0, 200, 48);
        assertEquals(leftAt200, left.getBounds());
        assertEquals(rightAt200, right.getBounds());
    }
}
