package ads.appnext;

/**
 * An image of a native ad.
 */
public class NativeAdData {

    String url;

    public String getUrl() {
        return url;
    }
}
