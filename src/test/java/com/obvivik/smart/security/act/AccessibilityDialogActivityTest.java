/*
 * Checks that AccessibilityDialogActivity copies a non-empty "content" string extra into
 * tv_content, and that an empty or absent extra leaves the layout's accessibility_toast_text in
 * place.
 */
package com.obvivik.smart.security.act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.obvivik.smart.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityDialogActivityTest {

    /**
     * The extra is added only for non-null content, so null tests the missing-extra case; the text
     * is read after the full setup lifecycle has run.
     */
    private static String shownText(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessibilityDialogActivity.class);
        if (content != null) intent.putExtra("content", content);
        AccessibilityDialogActivity a = Robolectric.buildActivity(AccessibilityDialogActivity.class, intent).setup().get();
        return ((TextView) a.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void showsTheContentExtra() {
        assertEquals("Enable it now", shownText("Enable it now"));
    }

    @Test
    public void emptyOrMissingContentKeepsTheLayoutText() {
        String layoutText = RuntimeEnvironment.getApplication().getString(R.string.accessibility_toast_text);
        assertEquals(layoutText, shownText(""));
        assertEquals(layoutText, shownText(null));
    }
}
