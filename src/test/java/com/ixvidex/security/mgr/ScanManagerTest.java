/*
 * Exercises the ScanManager singleton on a Robolectric device that ScanFixture prepares. Each test
 * seeds installed apps, preferences, clipboard, cache files and ADB state, calls scan with the
 * fixture's context, and reads back the per-source results and the overall SecurityLevel. The
 * manager comes from getInstance, so results of the last scan are read through its getters. The
 * level test calls scan again after each change and expects every call to reflect the device as it
 * is at that moment, while the guide checks read preferences and usage access without scanning.
 */
package com.ixvidex.security.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dr.avl.entity.info.VirusEntity.SecurityLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ads.appnext.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {

    private final ScanFixture device = new ScanFixture();
    /**
     * The same object on every call, so the getters below report whatever the most recent scan
     * found.
     */
    private final ScanManager manager = ScanManager.getInstance();

    @Test
    public void scanReadsEachSourceAndRatesTheDeviceDanger() throws Exception {
        device.installApp("com.bad.app", ScanFixture.EICAR);
        device.installApp("com.trusted.app", ScanFixture.EICAR);
        // The CAMERA permission makes this the one privacy-risk app, while com.plain.app has
        // neither a payload nor a permission.
        device.installApp("com.spy.app", "an ordinary apk", "android.permission.CAMERA");
        device.installApp("com.plain.app", "another apk");
        AppPreferences.getInstance().putStringSet("white_list", Collections.singleton("com.trusted.app"));
        ScanFixture.URLS.add("https://news.example/");
        ScanFixture.SEARCHES.add("cats");
        device.setClip("my password");
        device.addCacheFile(300);
        // ADB being on is what hasVulnerability reports, and it lifts the level to DANGER.
        device.setAdb(true);

        assertEquals(SecurityLevel.DANGER, manager.scan(device.context));
        assertEquals(Collections.singleton("com.bad.app"), manager.getVirusApps().keySet());
        assertEquals(1, manager.getPrivacyRiskApps().size());
        assertEquals("com.spy.app", manager.getPrivacyRiskApps().get(0).getPackageName());
        assertEquals("https://news.example/", manager.getBrowsingHistory().get(0).getUrl());
        assertEquals(Collections.singletonList("cats"), manager.getSearchHistory());
        assertEquals("my password", manager.getClipboardData());
        // The single 300-byte cache file is reported unchanged as the garbage size.
        assertEquals(300, manager.getGarbageSize());
        assertTrue(manager.hasVulnerability());
        assertEquals(SecurityLevel.DANGER, manager.getSecurityLevel());
    }

    @Test
    public void levelIsTheWorstKindOfFinding() throws Exception {
        AppPreferences.getInstance().setAppLockerVisited(true);
        manager.enableProtection();
        assertEquals(SecurityLevel.SAFETY, manager.scan(device.context));
        // A 10-byte cache file is enough to move from SAFETY to OPTIMIZABLE.
        device.addCacheFile(10);
        assertEquals(SecurityLevel.OPTIMIZABLE, manager.scan(device.context));
        device.setClip("text");
        assertEquals(SecurityLevel.RISK, manager.scan(device.context));
        device.setAdb(true);
        assertEquals(SecurityLevel.DANGER, manager.scan(device.context));
        // With ADB off again, only the disabled protection remains, and the level stays DANGER.
        AppPreferences.getInstance().setProtectionEnabled(false);
        device.setAdb(false);
        assertEquals("protection off", SecurityLevel.DANGER, manager.scan(device.context));
    }

    @Test
    public void guideCardsShowUntilDeclinedOrGranted() {
        assertTrue(manager.shouldShowAppLockGuide());
        // On the default fixture device the usage guide is hidden, and clearing usage access makes
        // it show.
        assertFalse("no usage-access screen on this device", manager.shouldShowUsageGuide());
        device.setUsageAccess(false);
        assertTrue(manager.shouldShowUsageGuide());
        // The app-lock usage card stays hidden until the app locker has been visited, then appears
        // while usage access is missing.
        assertFalse(manager.shouldShowAppLockUsage());
        AppPreferences.getInstance().setAppLockerVisited(true);
        assertFalse(manager.shouldShowAppLockGuide());
        assertTrue(manager.shouldShowAppLockUsage());

        // Declining the usage guide hides it even though access is still missing, and granting
        // access later hides the app-lock usage card.
        manager.setSpecialScanState(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID, false);
        assertFalse(manager.shouldShowUsageGuide());
        device.setUsageAccess(true);
        assertFalse(manager.shouldShowAppLockUsage());
    }
}
