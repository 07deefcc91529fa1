/*
 * Immutable holder for the virus count, privacy count and junk size shown on the home share card.
 * Every field is final and is set once by the constructor, so an instance can be passed around
 * freely.
 */
package ads.appnext;

/**
 * The scan counts the home share card shows.
 */
public class ShareCardData {

    private final int virusCount;
    private final int privacyCount;
    private final long junkSize;

    public ShareCardData(int virusCount, int privacyCount, long junkSize) {
        this.virusCount = virusCount;
        this.privacyCount = privacyCount;
        this.junkSize = junkSize;
    }

    public int getVirusCount() {
        return virusCount;
    }

    public int getPrivacyCount() {
        return privacyCount;
    }

    public long getJunkSize() {
        return junkSize;
    }
}
