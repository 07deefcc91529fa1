package ads.appnext;

/**
 * Reports where a clean was started from.
 */
public class CleanSourceRecorder {

    public static void record(String source) {
        Analytics.getInstance().trackEvent("clean_source", source);
    }
}
