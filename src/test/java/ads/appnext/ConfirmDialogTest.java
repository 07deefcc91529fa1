/*
 * Robolectric tests of ConfirmDialog shown over a plain Activity. They check the message and
 * button labels it displays, which callback method each button calls, and when it closes. One
 * shared callback appends to calls, so the order of calls across dialogs is checked as a single
 * string.
 */
package ads.appnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixvidex.security.Iface.IDialogCallBack;
import com.obvivik.smart.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private final StringBuilder calls = new StringBuilder();
    private final IDialogCallBack callback = new IDialogCallBack() {
        @Override
        public void onPostive() {
            calls.append("positive;");
        }

        @Override
        public void onNegePostive() {
            calls.append("negative;");
        }
    };

    /**
     * Each call builds a new activity and shows a new dialog over it, always with the message
     * Delete it?.
     */
    private ConfirmDialog show(String negative, String positive, IDialogCallBack cb) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity, "Delete it?", negative, positive, cb);
        dialog.show();
        return dialog;
    }

    @Test
    public void eachButtonReportsThroughItsCallbackAndDismisses() {
        ConfirmDialog dialog = show("No", "Yes", callback);
        assertEquals("Delete it?", ((TextView) dialog.findViewById(R.id.tv_alert)).getText().toString());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.tv_negative)).getText().toString());
        assertEquals("Yes", ((TextView) dialog.findViewById(R.id.tv_postive)).getText().toString());
        // interrupt_continue calls onPostive and closes the dialog.
        dialog.findViewById(R.id.interrupt_continue).performClick();
        assertEquals("positive;", calls.toString());
        assertFalse(dialog.isShowing());

        dialog = show(null, null, callback);
        // With null labels the cancel button still calls onNegePostive and closes the dialog;
        // calls now holds both entries in order.
        dialog.findViewById(R.id.interrupt_cancel).performClick();
        assertEquals("positive;negative;", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nullLabelsFallBackToTheDefaultWordingAndNullCallbackKeepsItOpen() {
        // Null labels fall back to Cancel and Continue. With no callback, a tap on continue leaves
        // the dialog showing.
        ConfirmDialog dialog = show(null, null, null);
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.tv_negative)).getText().toString());
        assertEquals("Continue", ((TextView) dialog.findViewById(R.id.tv_postive)).getText().toString());
        dialog.findViewById(R.id.interrupt_continue).performClick();
        assertTrue(dialog.isShowing());
    }
}
