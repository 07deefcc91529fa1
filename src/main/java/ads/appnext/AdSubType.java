package ads.appnext;

/**
 * Video sub type from the config; any other value means a rewarded video.
 */
public enum AdSubType {
    FULL_SCREEN(1);

    private final int value;

    AdSubType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
