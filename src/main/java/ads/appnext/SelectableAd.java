package ads.appnext;

/**
 * Marks an ad whose clicks EventReporter remembers.
 */
public interface SelectableAd extends AdObject {
}
