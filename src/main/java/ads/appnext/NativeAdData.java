package ads.appnext;

/**
 * An image of a native ad.
 */
public class NativeAdData {

    String url;

    NativeAdData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
