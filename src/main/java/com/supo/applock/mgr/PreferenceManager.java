/*
 * Keeps app-lock settings in a private SharedPreferences file named applock, reached through one
 * eagerly built singleton. Every read and write fetches that file afresh from the context held by
 * LockerConfig, so LockerConfig must already have a context before any method here runs. Boolean
 * settings go through the get and put helpers. The message-lock state is not stored at all; it is
 * read from the notification permission check each time.
 */
package com.supo.applock.mgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ads.appnext.LockerConfig;
import ads.appnext.NotificationCleanerHelper;

/**
 * The app-lock module's own settings: the lock password, app lock and clean lock, the message
 * lock switch and the one-time tips and dialogs. Kept apart from the app-wide AppPreferences.
 */
public class PreferenceManager {

    private static final PreferenceManager INSTANCE = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LockerConfig.getInstance().getContext().getSharedPreferences("applock", Context.MODE_PRIVATE);
    }

    private boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Defaults differ by key. Clean lock and the message-lock switch count as on when never
     * written. App lock and the tips and dialog flags count as off.
     */
    public boolean isCleanLockEnabled() {
        return get("clean_lock_enabled", true);
    }

    public boolean isSafeTipsDismissed() {
        return get("safe_tips_dismissed", false);
    }

    public void dismissSafeTips() {
        put("safe_tips_dismissed", true);
    }

    /** The message lock works while the system grants this app notification access. */
    public boolean isMsgLockerEnabled() {
        return NotificationCleanerHelper.hasPermission(LockerConfig.getInstance().getContext());
    }

    public boolean isMsgLockSwitchOn() {
        return get("msg_lock_switch_on", true);
    }

    public void setMsgLockSwitchOn(boolean on) {
        put("msg_lock_switch_on", on);
    }

    public void setMsgLockVisited(boolean visited) {
        put("msg_lock_visited", visited);
    }

    public String getSecurityPassword() {
        return prefs().getString("security_password", null);
    }

    public void setSecurityPassword(String password) {
        prefs().edit().putString("security_password", password).apply();
    }

    /**
     * True only for a non-null, non-empty password, so a stored empty string counts as no
     * password.
     */
    public boolean hasSecurityPassword() {
        return !TextUtils.isEmpty(getSecurityPassword());
    }

    public boolean isAppLockEnabled() {
        return get("app_lock_enabled", false);
    }

    public void setAppLockEnabled(boolean enabled) {
        put("app_lock_enabled", enabled);
    }

    public boolean isExitDialogShown() {
        return get("exit_dialog_shown", false);
    }

    public void setExitDialogShown(boolean shown) {
        put("exit_dialog_shown", shown);
    }
}
