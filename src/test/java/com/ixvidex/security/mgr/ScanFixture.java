/*
 * Test helper that resets state and fakes the device data a scan reads. Its constructor runs first
 * in each test: it clears the AppPreferences and ScanManager singletons and the app_prefs store,
 * and empties the browser rows. Later calls add installed apps with APK files and granted
 * permissions, clipboard text, cache files, usage access and the ADB setting. The Browser provider
 * serves bookmark and search rows from two static lists.
 */
package com.ixvidex.security.mgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ads.appnext.AppPreferences;

/** Puts the device into the state a scan reads: apps, browser rows, clipboard, cache, settings. */
public class ScanFixture {

    /**
     * The standard EICAR antivirus test string, used as APK content with installApp.
     */
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    /**
     * Static so that the provider, which Robolectric creates, and the tests share the same rows;
     * the constructor clears them.
     */
    public static final List<String> URLS = new ArrayList<>();
    public static final List<String> SEARCHES = new ArrayList<>();

    public final Context context = RuntimeEnvironment.getApplication();

    /** Fresh singletons and an empty preference store (the framework keeps it between tests). */
    public ScanFixture() {
        try {
            for (Class<?> c : new Class<?>[]{AppPreferences.class, ScanManager.class}) {
                // Each class must declare a static field named instance, which is set to null; a
                // missing field fails the constructor with an AssertionError.
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // commit writes synchronously, so the store is empty on disk before the test goes on.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        URLS.clear();
        SEARCHES.clear();
        Robolectric.setupContentProvider(Browser.class, "browser");
    }

    /** A user app whose APK holds the given bytes; granted lists its granted permissions. */
    public void installApp(String pkg, String apkContent, String... granted) throws IOException {
        File apk = new File(context.getFilesDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // ISO-8859-1 writes one byte per character, so the file holds exactly the given text.
            out.write(apkContent.getBytes("ISO-8859-1"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        // Every listed permission is marked granted and registered as dangerous; with no names the
        // app requests nothing.
        info.requestedPermissions = granted;
        info.requestedPermissionsFlags = new int[granted.length];
        for (int i = 0; i < granted.length; i++) {
            info.requestedPermissionsFlags[i] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
            PermissionInfo permission = new PermissionInfo();
            permission.name = granted[i];
            permission.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(context.getPackageManager()).addPermissionInfo(permission);
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    public void setClip(String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    public File addCacheFile(int bytes) throws IOException {
        // The name carries the size, so addCacheFile(1024) writes junk1024, and two calls with the
        // same size write the same file.
        File file = new File(context.getCacheDir(), "junk" + bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds zero bytes of the given count; 0 gives an empty file.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** A usage-access settings screen, and whether this app is granted access. */
    public void setUsageAccess(boolean granted) {
        // Makes the usage-access settings intent resolve to a settings activity, so code that
        // looks for that screen finds one.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccess";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        // The usage-stats app op for this app's uid and package is allowed when granted and
        // ignored otherwise.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    public void setAdb(boolean on) {
        // Global ADB_ENABLED is stored as 1 for on and 0 for off.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, on ? 1 : 0);
    }

    /** content://browser: bookmarks (url) and searches (search). */
    public static class Browser extends ContentProvider {
        private static List<String> rows(Uri uri) {
            // Any path containing bookmarks reads URLS, and every other path reads SEARCHES.
            return uri.getPath().contains("bookmarks") ? URLS : SEARCHES;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor.addRow checks the value count against the column count, so a query
            // needs a projection of exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String row : rows(uri)) {
                cursor.addRow(new Object[]{row});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Empties the chosen list whatever the selection, returning how many rows it held.
            int n = rows(uri).size();
            rows(uri).clear();
            return n;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert and update change nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
