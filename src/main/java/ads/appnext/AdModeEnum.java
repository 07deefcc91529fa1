package ads.appnext;

/**
 * Full-screen ad modes; the config's value is the ordinal.
 */
public enum AdModeEnum {
    AUTOMATIC, FULLPAGE, OFFERWALL, REWARDED_VIDEO, VIDEO, OVERLAY;

    /** Null for a value that names no mode. */
    public static AdModeEnum fromValue(int value) {
        AdModeEnum[] modes = values();
        return value >= 0 && value < modes.length ? modes[value] : null;
    }
}
