/*
 * Groups three enums of analytics codes: result kinds, main-screen cards and scan-result items.
 * Each begins with NONE, and no code here maps them to other values, so only names and declared
 * order identify them.
 */
package dr.security.drlibrary;

/**
 * Analytics codes.
 */
public class LibConstants {

    public enum AnalyseDealResultEnum {
        NONE, APPLOCK_MORE_APPS, APPLOCK_GUIDE, FACEBOOK, SUPO_CLEAN, FAST_CHARGE, FUNCTION_CARD,
        BATTERY_INNER, CLEAN_INNER, BOOST_INNER, FILE_SCAN, CPU_NORMAL, CPU_HIGH, NOTIFICATION_CLEANER
    }

    public enum AnalyseMainCardEnum {
        NONE, BATTERY, DEEP_SCAN, NOTIFICATION_CLEANER, FUNCTION, SCORE, SHARE
    }

    public enum AnalyseScanResultEnum {
        NONE, REAL_TIME_PROTECTION, TORJAN, PERMISSION, BROWSING, SEARCH, CLIP, JUNK, USAGE,
        APP_LOCK_GUIDE, APP_LOCK_USAGE, VULNERABILITY
    }
}
