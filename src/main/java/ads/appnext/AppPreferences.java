/*
 * Wraps one private SharedPreferences file named "app_prefs", opened lazily through the app
 * context on the first getInstance call. The typed getters and setters read and write keys
 * directly, and the named helpers fix the keys and defaults for the app-lock and protection
 * settings.
 */
package ads.appnext;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvivik.smart.security.MyApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's one preference store.
 */
public class AppPreferences {

    private static AppPreferences instance;

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads asking at the same time still get one instance.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(MyApp.getContext());
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it already sees the new value.
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setAppLockerVisited(boolean visited) {
        putBoolean("app_locker_visited", visited);
    }

    public void recordAppLockCardClick() {
        // Reads the stored count, 0 when never set, and saves it plus one, so the first click
        // stores 1.
        putInt("app_lock_card_clicks", prefs.getInt("app_lock_card_clicks", 0) + 1);
    }

    public void recordAppLockGuide() {
        putBoolean("app_lock_guided", true);
    }

    public boolean isAppLockerVisited() {
        return getBoolean("app_locker_visited", false);
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return prefs.getStringSet(key, def);
    }

    public void putStringSet(String key, Set<String> value) {
        // The copy means that later changes to the caller's set do not alter what was handed to
        // the editor.
        prefs.edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    public void setAppLockGuideShowTime(long time) {
        putLong("app_lock_guide_show_time", time);
    }

    public void setAppLockUsageShowTime(long time) {
        putLong("app_lock_usage_show_time", time);
    }

    public boolean isProtectionEnabled() {
        // Off until setProtectionEnabled(true) has been called.
        return getBoolean("protection_enabled", false);
    }

    public void setProtectionEnabled(boolean enabled) {
        putBoolean("protection_enabled", enabled);
    }

    public void setNotifyEnabled(boolean enabled) {
        putBoolean("notify_enabled", enabled);
    }
}
