package ads.appnext;

/**
 * The kinds of ad events that EventReporter names.
 */
public enum EventType {
    LOAD, LOADED, FAILED, BIND, SHOWN, IMPRESSION, DISMISSED, CLICKED, LEAVE, REWARDED
}
