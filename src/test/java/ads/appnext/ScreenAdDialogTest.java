/*
 * Tests the start-page ScreenAdDialog that MainActivity opens on launch. Once the looper runs, the
 * ad replaces the splash pager. The dialog then closes either after the configured auto_close
 * delay or on a tap on the ad. Each close is counted through a CloseScreenAd event received on the
 * default EventBus.
 */
package ads.appnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixvidex.security.entity.EventBusEvent;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.act.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ScreenAdDialogTest {

    /**
     * Counts CloseScreenAd events in the current test; each test has a new instance, so the count
     * starts at 0.
     */
    private int closed;

    @Before
    public void register() {
        // Registering for each test and unregistering afterwards stops earlier test objects from
        // counting later events; this EventBus finds the handler by the method name onEvent.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventBusEvent.CloseScreenAd event) {
        closed++;
    }

    /** The launcher's start-page dialog, once its ad is shown. */
    private static ScreenAdDialog startWithAd() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is the one MainActivity opened during setup; idle then runs its queued
        // ad load.
        ScreenAdDialog dialog = (ScreenAdDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.splash_vp).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.start_ad_container).getVisibility());
        return dialog;
    }

    @Test
    public void startShowsTheAdAndClosesItAfterAutoClose() {
        ScreenAdDialog dialog = startWithAd();
        ViewGroup content = dialog.findViewById(R.id.start_head_ad_content);
        assertNotNull(content.findViewById(R.id.ad_cta));

        // auto_close is read from the same config the dialog uses and is passed to idleFor as
        // milliseconds.
        long autoClose = ConfigManager.get(dialog.getContext()).getInterval().auto_close;
        // the clock moves on a little while frames are drawn, hence the 100 ms margins
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(autoClose - 100));
        assertTrue(dialog.isShowing());
        assertEquals(0, closed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
        // Closing also releases the ad, leaving the content container with no children.
        assertEquals("the ad views are released", 0, content.getChildCount());
    }

    @Test
    public void aTapOnTheAdClosesTheDialog() {
        ScreenAdDialog dialog = startWithAd();
        ViewGroup content = dialog.findViewById(R.id.start_head_ad_content);
        // A click on the ad's root view closes the dialog and posts exactly one close event.
        content.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
    }
}
