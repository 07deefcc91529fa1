/*
 * Each test seeds the ScanFixture device or its static URLS and SEARCHES lists, runs ScanManager's
 * scan for the history and risky-app screens, then starts a screen and clicks its controls. The
 * checks cover the intents started, the result code each screen sets for the scan result page (33,
 * 44, 55, 111), and the ScanManager flags that must end up cleared. The last test drives
 * AutoScanActivity with a paused Choreographer and moves the main looper by hand.
 */
package com.obvivik.smart.security.act;

import static android.app.Activity.RESULT_CANCELED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dr.avl.entity.info.VirusEntity.SecurityLevel;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.mgr.ScanFixture;
import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ads.appnext.AppPreferences;
import ads.appnext.ConfigManager;
import ads.appnext.FaqDialog;

/** The screens the scan result page and the settings open. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {

    /**
     * Built per test instance, so each test starts with its own device.
     */
    private final ScanFixture device = new ScanFixture();
    private final ScanManager scan = ScanManager.getInstance();

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity to resumed, so views and adapters are ready when it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // Passes no intent, for screens that need no extras.
        return start(screen, null);
    }

    private static Intent started(Activity activity) {
        // Consumes the next queued start, so two calls return two different intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browsingHistoryListsOpensIgnoresAndClearsWithResult33() {
        // Two records are added to the static list before the scan reads them; the page lists them
        // in this order.
        ScanFixture.URLS.addAll(Arrays.asList("https://a.example/", "https://b.example/"));
        scan.scan(device.context);
        BrowsingHistoryActivity page = start(BrowsingHistoryActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("https://b.example/", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Tapping a row opens that URL with ACTION_VIEW.
        row.performClick();
        Intent view = started(page);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://b.example/", view.getDataString());

        // Ignoring sets 33, finishes, and clears the scan's browsing flag while leaving both
        // records in place.
        page.findViewById(R.id.btn_igonre).performClick();
        assertEquals(33, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertFalse(scan.hasBrowsingHistory());
        assertEquals("ignoring keeps the browser's rows", 2, ScanFixture.URLS.size());

        // A rescan finds the two records again, so clearing has something to delete; it also
        // returns 33 but empties the list.
        scan.scan(device.context);
        page = start(BrowsingHistoryActivity.class);
        page.findViewById(R.id.btn_clear).performClick();
        assertEquals(33, shadowOf(page).getResultCode());
        assertTrue(ScanFixture.URLS.isEmpty());
        assertFalse(scan.hasBrowsingHistory());
    }

    @Test
    public void searchHistoryClearsWithResult44() {
        ScanFixture.SEARCHES.add("cats");
        scan.scan(device.context);
        SearchHistoryActivity page = start(SearchHistoryActivity.class);
        // Rows are the raw search strings, so item 0 equals the seeded text.
        assertEquals("cats", ((ListView) page.findViewById(R.id.lv_search)).getAdapter().getItem(0));
        page.findViewById(R.id.btn_clear).performClick();
        assertEquals(44, shadowOf(page).getResultCode());
        assertTrue(ScanFixture.SEARCHES.isEmpty());
        assertFalse(scan.hasSearchHistory());
    }

    @Test
    public void uninstallingEveryRiskyAppReturns55() throws Exception {
        // Two apps holding the camera permission give two rows.
        device.installApp("com.spy.one", "one", "android.permission.CAMERA");
        device.installApp("com.spy.two", "two", "android.permission.CAMERA");
        scan.scan(device.context);
        UninstallAppActivity page = start(UninstallAppActivity.class);
        ListView list = page.findViewById(R.id.lv_apps);
        // Each pass handles row 0; left counts the rows still present.
        for (int left = 2; left > 0; left--) {
            String app = (String) list.getAdapter().getItem(0);
            shadowOf(list).performItemClick(0);
            Intent uninstall = started(page);
            assertEquals("package:" + app, uninstall.getDataString());
            // A cancelled uninstall while the package is still installed keeps the row.
            shadowOf(page).receiveResult(uninstall, RESULT_CANCELED, null);
            assertEquals("still installed", left, list.getAdapter().getCount());
            // After deletion the same cancelled result removes it; once the second row goes the
            // page sets 55 and finishes.
            shadowOf(device.context.getPackageManager()).deletePackage(app);
            shadowOf(page).receiveResult(uninstall, RESULT_CANCELED, null);
            assertEquals(left - 1, list.getAdapter().getCount());
        }
        assertEquals(55, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertFalse(scan.hasPrivacyRisk());
    }

    @Test
    public void vulnerabilityFixOpensDeveloperSettingsWithResult111() {
        VulnerabilityDetailsActivity page = start(VulnerabilityDetailsActivity.class);
        // The button opens developer settings and sets 111 before anything comes back, so the
        // result page can drop its card.
        page.findViewById(R.id.btn_fix).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, started(page).getAction());
        assertEquals(111, shadowOf(page).getResultCode());
    }

    @Test
    public void aboutShowsTheVersionTheUpdateMarkerAndTheTerms() {
        AboutSettingActivity page = start(AboutSettingActivity.class);
        // The page shows version 1.0 and hides iv_tips while the config reports no newer version.
        assertEquals("1.0", text(page, R.id.content_detail));
        assertEquals(View.GONE, page.findViewById(R.id.iv_tips).getVisibility());
        page.findViewById(R.id.layout_item).performClick();
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_terms).performClick();
        // The terms page is started with the very intent About sent, so its extras decide the
        // toolbar title and the loaded URL.
        TermsAndPrivacyActivity terms = start(TermsAndPrivacyActivity.class, started(page));
        assertEquals("Terms of Service", ((Toolbar) terms.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("https://policy.example/privacy-policy", shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());

        ConfigManager config = ConfigManager.get(device.context);
        // A latestVersionCode of 2 makes About show the marker and open the market details page
        // instead of the toast.
        config.latestVersionCode = 2;
        try {
            page = start(AboutSettingActivity.class);
            assertEquals(View.VISIBLE, page.findViewById(R.id.iv_tips).getVisibility());
            page.findViewById(R.id.layout_item).performClick();
            assertEquals("market://details?id=com.obvivik.smart.security", started(page).getDataString());
        } finally {
            // Restored whether or not the assertions pass, so the config object is left at 1.
            config.latestVersionCode = 1;
        }
    }

    @Test
    public void realTimeProtectionShowsTimeAndProblemsAndItsMenuActs() {
        // protect_time is kept in seconds; 3661 s ago is 1 h 1 min 1 s, shown as 1:01:01, and the
        // pattern lets the last digit reach 9.
        AppPreferences.getInstance().putLong("protect_time", System.currentTimeMillis() / 1000 - 3661);
        // Set before the page is built so the first reading shows 3.
        scan.setProblemCount(3);
        // the icon cycle never ends, so frames only run as the clock is moved on
        ShadowChoreographer.setPaused(true);
        ActivityController<AutoScanActivity> controller = Robolectric.buildActivity(AutoScanActivity.class).setup();
        AutoScanActivity page = controller.get();
        // a slow start may let a few seconds pass
        assertTrue(text(page, R.id.tv_desc), text(page, R.id.tv_desc).matches("Pretect Time:1:01:0\\d"));
        assertEquals("3", text(page, R.id.tv_num));
        scan.setProblemCount(5);
        // Running the looper lets the page show the new count of 5.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", text(page, R.id.tv_num));

        // Each menu entry is reached through a freshly opened popup, and clicking an entry must
        // close it.
        int[] items = {R.id.tv_faq, R.id.tv_dis, R.id.tv_record};
        for (int item : items) {
            page.findViewById(R.id.btn_more).performClick();
            PopupWindow menu = shadowOf(page.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(item).performClick();
            assertFalse(menu.isShowing());
        }
        // The three entries act in order: the FAQ dialog, notify_enabled turned off, and the
        // safety result page started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FaqDialog);
        assertFalse(AppPreferences.getInstance().getBoolean("notify_enabled", true));
        assertEquals(ResultSafetyActivity.class.getName(), started(page).getComponent().getClassName());

        // At DANGER level a click on the top area opens the scan result page with the
        // SECURITY_SCAN type.
        scan.setSecurityLevel(SecurityLevel.DANGER);
        page.findViewById(R.id.top_layout).performClick();
        Intent result = started(page);
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(com.ixvidex.security.entity.AppEntity.ProcessType.SECURITY_SCAN,
                result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // Ends the page's lifecycle before the test returns.
        controller.destroy();
    }
}
