package ads.appnext;

/**
 * Marks an ad object that events can be reported for.
 */
public interface AdObject {
}
