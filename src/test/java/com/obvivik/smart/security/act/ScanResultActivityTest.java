/*
 * Robolectric tests for the scan result page: each test seeds the ScanFixture device with apps,
 * clipboard text, cache files or settings, runs ScanManager's scan, then opens ScanResultActivity
 * with the SECURITY_SCAN type and reads its RecyclerView of cards. Card buttons start other
 * screens, and answer() feeds their results back so the test can see which cards are removed and
 * how the header state and problem count change. ScanManager and AppPreferences come from
 * getInstance and are read by both the page and the assertions. Once no problem card is left the
 * page starts ResultSafetyActivity and finishes, which assertSafetyPageOpened checks.
 */
package com.obvivik.smart.security.act;

import static android.app.Activity.RESULT_CANCELED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.dr.avl.entity.info.VirusEntity.SecurityLevel;
import com.ixvidex.security.adapter.ScanResultAdapter;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanFixture;
import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.locker.act.AppLockerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ads.appnext.AppPreferences;

/**
 * The tall screen lets the RecyclerView lay out every card, so findViewHolderForAdapterPosition
 * returns a holder for each position; positions left off screen would give null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ScanResultActivityTest {

    /**
     * A new fixture per test instance, so each test seeds its own device.
     */
    private final ScanFixture device = new ScanFixture();
    private final ScanManager scan = ScanManager.getInstance();
    private final AppPreferences prefs = AppPreferences.getInstance();
    private ActivityController<ScanResultActivity> controller;
    private ScanResultActivity activity;

    /** The scan runs, then the result page opens as the rescan opens it. */
    private void open(boolean appLockVisited, boolean protection) {
        // Both settings are applied before the scan and the page build, so the App Lock and
        // protection cards are decided from them.
        prefs.setAppLockerVisited(appLockVisited);
        if (protection) {
            scan.enableProtection();
        }
        scan.scan(device.context);
        controller = Robolectric.buildActivity(ScanResultActivity.class, new Intent(device.context, ScanResultActivity.class)
                .putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN)).setup();
        activity = controller.get();
        // One second of looper time lets delayed startup work run before the cards are read.
        idle(1000);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ScanResultAdapter.ItemViewHolder card(int position) {
        RecyclerView list = activity.findViewById(R.id.result_desc);
        // Returns null for a position that is not laid out, and callers then fail on the field
        // access.
        return (ScanResultAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private List<String> cards() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.result_desc)).getAdapter().getItemCount(); i++) {
            // Titles are collected in adapter order, so list comparisons also check the order of
            // the cards.
            titles.add(card(i).titleText.getText().toString());
        }
        return titles;
    }

    /** The page drops a card tap within a second (wall clock) of the last one. */
    private static void tap(View view) throws InterruptedException {
        // A wall-clock sleep, because the guard is not driven by the looper clock that idle()
        // moves.
        Thread.sleep(1000);
        view.performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Removes the intent from the queue, so each call yields the next started activity, or
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void answer(Intent request, int resultCode) {
        // Delivers the result as if the opened screen had returned it; 1100 ms then lets the
        // delayed card removal and header update run.
        shadowOf(activity).receiveResult(request, resultCode, null);
        idle(1100);
    }

    private boolean clipboardHolds() {
        return ((ClipboardManager) device.context.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip();
    }

    private void assertSafetyPageOpened() {
        // Reads the next queued start, so it must be the safety page and no earlier start may be
        // left unread.
        assertEquals(ResultSafetyActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void threatenedDeviceGetsOneCardPerFindingUnderTheDangerHeader() throws Exception {
        // Seeds one finding per card in the expected list: a virus sample app, an app with a
        // private-data permission, clipboard text and a 2048-byte cache file.
        device.installApp("com.bad.app", ScanFixture.EICAR);
        device.installApp("com.spy.app", "an apk", "android.permission.READ_CONTACTS");
        device.setClip("pin 1234");
        device.addCacheFile(2048);
        // With App Lock not visited and protection off, the two setting cards come first, giving
        // six cards and six problems.
        open(false, false);
        assertEquals(Arrays.asList("Lock your private apps", "Real-time protection is off", "com.bad.app",
                "1 apps can read your private data", "Clipboard holds text", "Junk files"), cards());
        assertEquals("Threats found", text(R.id.tv_result_state));
        assertEquals("6 problems", text(R.id.tv_result_problems));

        // Clicking the App Lock card marks it visited before any result arrives.
        card(0).actionButton.performClick();
        Intent appLock = started();
        assertEquals(AppLockerActivity.class.getName(), appLock.getComponent().getClassName());
        assertTrue(prefs.isAppLockerVisited());
        // Even a cancelled return removes the App Lock card: 6 cards become 5 and the count
        // follows.
        answer(appLock, RESULT_CANCELED);
        assertEquals(5, cards().size());
        assertEquals("5 problems", text(R.id.tv_result_problems));
    }

    @Test
    public void trojanCardGoesOnlyOnceTheUninstallHappened() throws Exception {
        device.installApp("com.bad.app", ScanFixture.EICAR);
        device.setClip("text");
        // App Lock visited and protection on, so the trojan card is first and the clipboard card
        // second.
        open(true, true);
        card(0).actionButton.performClick();
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.bad.app", uninstall.getDataString());
        // While the package is still installed a cancelled uninstall keeps all three cards.
        answer(uninstall, RESULT_CANCELED);
        assertEquals(3, cards().size());

        card(0).actionButton.performClick();
        uninstall = started();
        // Deleting the package makes the next cancelled result count as done, and the card goes.
        shadowOf(device.context.getPackageManager()).deletePackage("com.bad.app");
        answer(uninstall, RESULT_CANCELED);
        // The remaining no-risk-permissions card is not a problem: the count is 1 and the level
        // drops to RISK.
        assertEquals(Arrays.asList("Clipboard holds text", "No app with risky permissions"), cards());
        assertFalse(scan.hasVirus());
        assertEquals("Risks found", text(R.id.tv_result_state));
        assertEquals("1 problems", text(R.id.tv_result_problems));
        assertEquals(SecurityLevel.RISK, scan.getSecurityLevel());
    }

    @Test
    public void ignoredTrojanIsWhitelistedAndNotFoundAgain() throws Exception {
        device.installApp("com.bad.app", ScanFixture.EICAR);
        device.setClip("text");
        open(true, true);
        // Ignoring does not uninstall; it adds the package to white_list, and the idle lets the
        // card removal run.
        card(0).ignoreButton.performClick();
        idle(1000);
        assertEquals(2, cards().size());
        assertTrue(prefs.getStringSet("white_list", new HashSet<String>()).contains("com.bad.app"));
        // A rescan skips the listed package, so no virus is reported although the app is still
        // installed.
        scan.scan(device.context);
        assertFalse(scan.hasVirus());
    }

    @Test
    public void cleanDialogsEmptyTheClipboardAndDeleteTheJunk() throws Exception {
        device.setClip("pin 1234");
        File junk = device.addCacheFile(2048);
        open(true, true);
        // With no trojan the clipboard card is first; its dialog shows the clipboard text before
        // anything is removed.
        tap(card(0).actionButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("pin 1234", ((TextView) dialog.findViewById(R.id.tv_alert)).getText().toString());
        // Confirming empties the clipboard; the junk card then leads and the page reports it can
        // be optimized rather than threats.
        dialog.findViewById(R.id.interrupt_continue).performClick();
        idle(1100);
        assertFalse(clipboardHolds());
        assertEquals(Arrays.asList("Junk files", "No virus found", "No app with risky permissions"), cards());
        assertEquals("Can be optimized", text(R.id.tv_result_state));

        tap(card(0).actionButton);
        dialog = ShadowDialog.getLatestDialog();
        // The junk dialog shows the size in the platform's file-size format, here of 2048 bytes.
        assertEquals(Formatter.formatFileSize(device.context, 2048), ((TextView) dialog.findViewById(R.id.tv_alert)).getText().toString());
        dialog.findViewById(R.id.interrupt_continue).performClick();
        // Two seconds lets the deletion and the final switch to the safety page finish.
        idle(2000);
        assertFalse(junk.exists());
        assertSafetyPageOpened();
    }

    @Test
    public void screensThatReturnTheirRequestCodeRemoveTheirCards() throws Exception {
        // One risky app, one browsing record, one search record and USB debugging on give four
        // cards, in the order asserted below.
        device.installApp("com.spy.app", "an apk", "android.permission.CAMERA");
        ScanFixture.URLS.add("https://news.example/");
        ScanFixture.SEARCHES.add("cats");
        device.setAdb(true);
        open(true, true);
        assertEquals(Arrays.asList("USB debugging is on", "1 apps can read your private data", "1 browsing records",
                "1 search records"), cards());
        // Each step holds a card position, the screen it starts and the result code that screen
        // returns on success; positions run from last to first so cards not yet handled keep their
        // indexes.
        Object[][] steps = {{3, SearchHistoryActivity.class, 44}, {2, BrowsingHistoryActivity.class, 33},
                {1, UninstallAppActivity.class, 55}, {0, VulnerabilityDetailsActivity.class, 111}};
        for (Object[] step : steps) {
            int position = (Integer) step[0];
            tap(card(position).actionButton);
            Intent opened = started();
            assertEquals(((Class<?>) step[1]).getName(), opened.getComponent().getClassName());
            // A cancelled result leaves the card, so position + 1 cards remain; the screen's own
            // code then removes it, leaving position cards.
            answer(opened, RESULT_CANCELED);
            assertEquals(position + 1, cards().size());
            answer(opened, (Integer) step[2]);
            assertEquals(position, cards().size());
        }
        // The USB debugging card goes once its code 111 arrives, and no vulnerability remains.
        assertFalse(scan.hasVulnerability());
        assertSafetyPageOpened();
    }

    @Test
    public void protectionAndUsageAccessCards() {
        // Usage access off makes App Lock need it, adding two cards ahead of the protection card.
        device.setUsageAccess(false);
        open(true, false);
        assertEquals(Arrays.asList("App Lock needs usage access", "Allow usage access", "Real-time protection is off",
                "No app with risky permissions"), cards());
        // Card 2 turns protection on without leaving the page and stores a positive protect_time.
        card(2).actionButton.performClick();
        idle(1000);
        assertTrue(prefs.isProtectionEnabled());
        assertTrue(prefs.getLong("protect_time", 0) > 0);
        assertEquals(3, cards().size());

        card(1).actionButton.performClick();
        Intent settings = started();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // Granting access while settings is open makes the page start itself again, with CLEAR_TOP
        // and the SECURITY_SCAN type, within 600 ms of looper time.
        device.setUsageAccess(true);
        idle(600);
        Intent back = started();
        assertEquals(ScanResultActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(AppEntity.ProcessType.SECURITY_SCAN, back.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // The settings result then removes the Allow usage access card; the protection card is
        // already gone, leaving two titles.
        answer(settings, RESULT_CANCELED);
        assertEquals(Arrays.asList("App Lock needs usage access", "No app with risky permissions"), cards());

        // Ignoring the App Lock card writes false to its special_scan key; with only the
        // no-finding card left the page moves on to the safety page.
        card(0).ignoreButton.performClick();
        idle(1000);
        assertFalse(prefs.getBoolean("special_scan_LOCKER_USAGE_STATE", true));
        assertSafetyPageOpened();
    }

    @Test
    public void resolveAllHandlesEveryCardAndEndsOnTheSafetyPage() throws Exception {
        device.setClip("text");
        File junk = device.addCacheFile(100);
        // Clipboard, junk, protection off and the no-risk-permissions card make four cards.
        open(true, false);
        assertEquals(4, cards().size());
        // btn_process acts on every card in turn; five seconds of looper time lets all steps and
        // the final page switch finish.
        activity.findViewById(R.id.btn_process).performClick();
        idle(5000);
        assertTrue(prefs.isProtectionEnabled());
        assertFalse(clipboardHolds());
        assertFalse(junk.exists());
        assertSafetyPageOpened();
    }

    @Test
    public void safeDeviceGoesStraightToTheSafetyPage() {
        // With nothing seeded and both settings satisfied, the page starts the safety page on its
        // own.
        open(true, true);
        // peek leaves the intent in the queue, so assertSafetyPageOpened can still read it.
        Intent safe = shadowOf(activity).peekNextStartedActivity();
        assertEquals("safe", safe.getStringExtra("scanState"));
        assertSafetyPageOpened();
    }
}
