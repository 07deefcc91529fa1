/*
 * Holds a lazily built, process-wide singleton. scan fills its finding fields and derives a
 * security level. The handle, clear and ignore methods then drop single findings: in memory, on
 * the device, or by whitelisting in preferences. These methods change what the has methods return
 * but never touch securityLevel. Callers update that through setSecurityLevel. Each scan replaces
 * the finding collections with new objects, so lists fetched from an earlier scan are not updated.
 */
package com.ixvidex.security.mgr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScreenStatusBean;
import com.obvivik.smart.security.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ads.appnext.AppPreferences;
import ads.appnext.BrowsingRecord;
import ads.appnext.CommonUtils;
import de.greenrobot.event.EventBus;
import ads.appnext.FileUtils;

/**
 * The security scan and what it found. scan(Context) reads the device (blocking; run it off the
 * main thread); the result screens read and handle the findings. The whitelist, the protection
 * flag and the declined guide cards persist in AppPreferences.
 * The virus check is a stand-in for a virus engine: the SHA-256 of each installed APK against
 * the list in assets/virus_signatures.txt.
 */
public class ScanManager {

    /**
     * One flag per guide card. Each name becomes part of the preference key special_scan_<NAME>,
     * so renaming a constant resets that card's stored state.
     */
    public enum SpecailScanType {
        LOCK_STATE, LOCKER_USAGE_STATE, USAGE_PERMISSION_GUID
    }

    private static final String WHITE_LIST = "white_list";
    private static final Uri BOOKMARKS = Uri.parse("content://browser/bookmarks");
    private static final Uri SEARCHES = Uri.parse("content://browser/searches");

    /**
     * Created on first use inside the synchronized getInstance and kept for the life of the
     * process.
     */
    private static ScanManager instance;

    private final AppPreferences prefs = AppPreferences.getInstance();
    /** SHA-256 of a known bad APK -> its name, from assets/virus_signatures.txt. */
    private Map<String, String> signatures;

    private VirusEntity.SecurityLevel securityLevel;
    private int problemCount;
    private AppEntity.ProcessType processType;
    /**
     * Keyed by package name. The LinkedHashMap keeps the order in which the scan found the apps.
     */
    private Map<String, AppInfo> virusApps = new LinkedHashMap<>();
    private List<AppInfo> privacyRiskApps = new ArrayList<>();
    private List<BrowsingRecord> browsingHistory = new ArrayList<>();
    private List<String> searchHistory = new ArrayList<>();
    private String clipboardData;
    private long garbageSize;
    private boolean vulnerability;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    /**
     * The level takes the first tier that matches. DANGER applies to any guide card still due,
     * protection off, a virus, or ADB enabled. Otherwise RISK applies to privacy apps, browsing or
     * search history, or clipboard text. Otherwise OPTIMIZABLE applies if the caches hold any
     * bytes. Otherwise the level is SAFETY. For example, no virus, protection on, no guide due,
     * and 10 KB of cache with nothing else gives OPTIMIZABLE.
     */
    public VirusEntity.SecurityLevel scan(Context context) {
        PackageManager pm = context.getPackageManager();
        ContentResolver resolver = context.getContentResolver();
        // The whitelist is read once, so an app whitelisted while a scan runs is still checked by
        // that scan.
        Set<String> whiteList = prefs.getStringSet(WHITE_LIST, new HashSet<String>());
        Map<String, AppInfo> viruses = new LinkedHashMap<>();
        List<AppInfo> risks = new ArrayList<>();
        for (PackageInfo pkg : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            ApplicationInfo app = pkg.applicationInfo;
            // System apps, this app itself and whitelisted packages are never reported. A package
            // without applicationInfo is skipped too.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || pkg.packageName.equals(context.getPackageName()) || whiteList.contains(pkg.packageName)) {
                continue;
            }
            // The same AppInfo object can end up in both viruses and risks.
            AppInfo info = new AppInfo(pkg.packageName, String.valueOf(app.loadLabel(pm)), app.sourceDir);
            if (isVirus(context, app.sourceDir)) {
                viruses.put(pkg.packageName, info);
            }
            if (holdsDangerousPermission(pm, pkg)) {
                risks.add(info);
            }
        }
        List<BrowsingRecord> browsing = new ArrayList<>();
        // Only rows with bookmark = 0, the visited pages rather than saved bookmarks, become
        // browsing records.
        for (String url : queryColumn(resolver, BOOKMARKS, "url", "bookmark = 0")) {
            browsing.add(new BrowsingRecord(url));
        }
        List<String> searches = queryColumn(resolver, SEARCHES, "search", null);
        // Garbage counts only this app's internal and external cache folders. A missing external
        // folder counts as 0.
        long garbage = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // The vulnerability is USB debugging being on. A missing setting reads as 0, meaning off.
        boolean adb = Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) == 1;

        // The fields are replaced only after every read above succeeds, so an exception partway
        // leaves the previous scan's findings in place.
        virusApps = viruses;
        privacyRiskApps = risks;
        browsingHistory = browsing;
        searchHistory = searches;
        clipboardData = readClipboard(context);
        garbageSize = garbage;
        vulnerability = adb;

        VirusEntity.SecurityLevel level;
        if (shouldShowAppLockGuide() || shouldShowAppLockUsage() || shouldShowUsageGuide()
                || !prefs.isProtectionEnabled() || hasVirus() || hasVulnerability()) {
            level = VirusEntity.SecurityLevel.DANGER;
        } else if (hasPrivacyRisk() || hasBrowsingHistory() || hasSearchHistory() || hasClipboardData()) {
            level = VirusEntity.SecurityLevel.RISK;
        } else if (hasGarbage()) {
            level = VirusEntity.SecurityLevel.OPTIMIZABLE;
        } else {
            level = VirusEntity.SecurityLevel.SAFETY;
        }
        // Every scan sets processType back to SECURITY_SCAN, whatever setProcessType stored
        // before.
        processType = AppEntity.ProcessType.SECURITY_SCAN;
        securityLevel = level;
        return level;
    }

    /** The virus engine: the APK's SHA-256 against the signature list. */
    private boolean isVirus(Context context, String apkPath) {
        // The signature map is loaded on the first hash check and kept for the singleton's
        // lifetime.
        if (signatures == null) {
            signatures = loadSignatures(context);
        }
        String hash = sha256(apkPath);
        // An APK that cannot be read gives a null hash and is treated as clean.
        return hash != null && signatures.containsKey(hash);
    }

    private static Map<String, String> loadSignatures(Context context) {
        Map<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("virus_signatures.txt"), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line holds a hash token, then optional whitespace and a name. Lines whose
                // first token is not 64 characters are skipped, which includes blank lines. The
                // hash is lowercased to match the lowercase hex that sha256 produces. A line with
                // only a hash maps to an empty name.
                String[] parts = line.trim().split("\\s+", 2);
                if (parts[0].length() == 64) {
                    map.put(parts[0].toLowerCase(Locale.US), parts.length > 1 ? parts[1] : "");
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is fatal. The exception leaves scan before any field
            // is replaced, and signatures stays null, so the next scan tries to load it again.
            throw new IllegalStateException("assets/virus_signatures.txt", e);
        }
        return map;
    }

    private static String sha256(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The file is streamed in 8 KB blocks, so a large APK is never held in memory at once.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so the 32 digest bytes give the 64-character
                // form the signature map is keyed by.
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing file or denied read, yields null instead of throwing.
            return null;
        }
    }

    private static boolean holdsDangerousPermission(PackageManager pm, PackageInfo pkg) {
        if (pkg.requestedPermissions == null || pkg.requestedPermissionsFlags == null) {
            return false;
        }
        for (int i = 0; i < pkg.requestedPermissions.length; i++) {
            // requestedPermissionsFlags runs in step with requestedPermissions. Permissions that
            // were requested but not granted are skipped.
            if ((pkg.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                continue;
            }
            try {
                PermissionInfo permission = pm.getPermissionInfo(pkg.requestedPermissions[i], 0);
                // PROTECTION_MASK_BASE strips extra flag bits, so a dangerous permission that also
                // carries flags still counts.
                if ((permission.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // a permission that no package defines protects nothing
            }
        }
        return false;
    }

    /** The column's values; none when no provider answers. */
    private static List<String> queryColumn(ContentResolver resolver, Uri uri, String column, String selection) {
        List<String> values = new ArrayList<>();
        // The projection has the single requested column, which is why index 0 is read below. A
        // row whose column is null adds a null entry.
        Cursor cursor = resolver.query(uri, new String[]{column}, selection, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    values.add(cursor.getString(0));
                }
            } finally {
                // The cursor is closed in finally, so a failing read does not leave it open.
                cursor.close();
            }
        }
        return values;
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles gives null for a plain file or an unreadable folder, and that branch returns
        // the file's length or 0. Folders sum their children recursively: files of 100 and 200
        // bytes plus an empty subfolder give 300.
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static String readClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first clip item is read. coerceToText also turns URI and intent items into
        // text, and empty text becomes null, so hasClipboardData stays false.
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null || text.length() == 0 ? null : text.toString();
    }

    /** The level of the last scan as the result page left it; SAFETY while none is held. */
    public VirusEntity.SecurityLevel getSecurityLevel() {
        return securityLevel == null ? VirusEntity.SecurityLevel.SAFETY : securityLevel;
    }

    public void setSecurityLevel(VirusEntity.SecurityLevel level) {
        securityLevel = level;
    }

    public int getProblemCount() {
        return problemCount;
    }

    public void setProblemCount(int count) {
        problemCount = count;
        // Every call posts RiskCountBean, even when the count is unchanged.
        EventBus.getDefault().post(new ScreenStatusBean.RiskCountBean());
    }

    public void setProcessType(AppEntity.ProcessType type) {
        processType = type;
    }

    public boolean hasVirus() {
        return !virusApps.isEmpty();
    }

    public Map<String, AppInfo> getVirusApps() {
        return virusApps;
    }

    /** The app is gone (uninstalled) or its file is deleted here. */
    public void removeVirusApp(AppInfo info) {
        // The entry leaves the map first. The APK file is deleted only if it still exists.
        virusApps.remove(info.getPackageName());
        if (FileUtils.exists(info.getFilePath())) {
            FileUtils.delete(info.getFilePath());
        }
    }

    /** The app is trusted: later scans skip it. */
    public void ignoreVirusApp(AppInfo info) {
        addToWhiteList(info.getPackageName());
        virusApps.remove(info.getPackageName());
    }

    private void addToWhiteList(String packageName) {
        // The stored set is copied, extended and written back whole, so the set handed out by
        // getStringSet is never changed in place.
        Set<String> whiteList = new HashSet<>(prefs.getStringSet(WHITE_LIST, new HashSet<String>()));
        whiteList.add(packageName);
        prefs.putStringSet(WHITE_LIST, whiteList);
    }

    public boolean hasPrivacyRisk() {
        return !privacyRiskApps.isEmpty();
    }

    public List<AppInfo> getPrivacyRiskApps() {
        return privacyRiskApps;
    }

    /** An app cannot take another app's permissions away: the user trusts the listed apps. */
    public void handlePrivacyRisks() {
        // scan skips whitelisted packages entirely, so these apps are also left out of later virus
        // checks.
        for (AppInfo info : privacyRiskApps) {
            addToWhiteList(info.getPackageName());
        }
        // Clears the same list getPrivacyRiskApps returns, so a caller holding it sees it empty.
        privacyRiskApps.clear();
    }

    public void handleDeepScanPrivacyRisks() {
        handlePrivacyRisks();
    }

    public boolean hasBrowsingHistory() {
        return !browsingHistory.isEmpty();
    }

    public List<BrowsingRecord> getBrowsingHistory() {
        return browsingHistory;
    }

    public void clearBrowsingHistory() {
        // Deletes with the same bookmark = 0 selection the scan read with, so saved bookmarks are
        // kept.
        MyApp.getContext().getContentResolver().delete(BOOKMARKS, "bookmark = 0", null);
        browsingHistory.clear();
    }

    /** Drops the finding only; the next scan finds the records again. */
    public void ignoreBrowsingHistory() {
        browsingHistory.clear();
    }

    public boolean hasSearchHistory() {
        return !searchHistory.isEmpty();
    }

    public List<String> getSearchHistory() {
        return searchHistory;
    }

    public void clearSearchHistory() {
        // No selection is given, so every search row is deleted.
        MyApp.getContext().getContentResolver().delete(SEARCHES, null, null);
        searchHistory.clear();
    }

    public boolean hasClipboardData() {
        return clipboardData != null && clipboardData.length() > 0;
    }

    public String getClipboardData() {
        return clipboardData;
    }

    public void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) MyApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // clearPrimaryClip exists only from API 28. Older versions overwrite the clipboard with an
        // empty plain-text clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
        clipboardData = null;
    }

    /** Re-reads the clipboard, so that the card and Clean act on what it holds now. */
    public void handleClipboardClick() {
        clipboardData = readClipboard(MyApp.getContext());
    }

    public boolean hasGarbage() {
        return garbageSize > 0;
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    /** Deletes what the app's cache folders hold. */
    public void cleanGarbage() {
        Context context = MyApp.getContext();
        // Deletes what the cache folders contain but keeps the folders themselves. A null folder
        // is skipped.
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    FileUtils.delete(child.getPath());
                }
            }
        }
        // Set to 0 without measuring the folders again.
        garbageSize = 0;
    }

    public boolean hasVulnerability() {
        return vulnerability;
    }

    public void handleVulnerability() {
        vulnerability = false;
    }

    public boolean shouldShowAppLockGuide() {
        // Due only until App Lock has been visited, and only while its card flag is still true.
        return !prefs.isAppLockerVisited() && state(SpecailScanType.LOCK_STATE);
    }

    /** App Lock needs usage access once the user has gone into it. */
    public boolean shouldShowAppLockUsage() {
        // This card and the App Lock guide card are split on the visited flag, so at most one of
        // the two is due.
        return prefs.isAppLockerVisited() && usageAccessMissing() && state(SpecailScanType.LOCKER_USAGE_STATE);
    }

    public boolean shouldShowUsageGuide() {
        return usageAccessMissing() && state(SpecailScanType.USAGE_PERMISSION_GUID);
    }

    private boolean usageAccessMissing() {
        Context context = MyApp.getContext();
        // Access counts as missing only where usage stats are supported and not granted. On
        // unsupported devices neither usage card is due.
        return CommonUtils.isUsageStatsSupported(context) && !CommonUtils.hasUsageStatsPermission(context);
    }

    /** False once the user has declined or skipped the card, so it is not offered again. */
    private boolean state(SpecailScanType type) {
        // For example, LOCK_STATE reads the key special_scan_LOCK_STATE. A key never written reads
        // as true.
        return prefs.getBoolean("special_scan_" + type.name(), true);
    }

    public void setSpecialScanState(SpecailScanType type, boolean value) {
        prefs.putBoolean("special_scan_" + type.name(), value);
    }

    public void enableProtection() {
        if (!prefs.isProtectionEnabled()) {
            prefs.setProtectionEnabled(true);
            // The time is stored in seconds and only on the first enable, so calling again while
            // protection is on keeps the original time.
            prefs.putLong("protect_time", System.currentTimeMillis() / 1000);
        }
    }

    private static boolean fahrenheit() {
        // Fahrenheit is used only when the default locale's country is US.
        return "US".equals(Locale.getDefault().getCountry());
    }

    public String getTemperatureUnit() {
        return fahrenheit() ? "°F" : "°C";
    }

    public int convertTemperature(int celsius) {
        // Integer arithmetic truncates. 25 °C gives 25*9/5+32 = 77, while 21 °C gives 189/5 = 37,
        // plus 32 = 69 instead of 69.8.
        return fahrenheit() ? celsius * 9 / 5 + 32 : celsius;
    }

    /** The estimated drop in °C: one degree per process cooled. */
    public int getDroppedDegrees(int processCount) {
        return processCount;
    }

    /** The same drop in the display unit. */
    public int getDroppedTemperature(int processCount) {
        // This converts a difference, so no 32 is added. A drop of 5 gives 5*9/5 = 9 °F, and a
        // drop of 3 gives 27/5 = 5 after truncation.
        return fahrenheit() ? getDroppedDegrees(processCount) * 9 / 5 : getDroppedDegrees(processCount);
    }
}
