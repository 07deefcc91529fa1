package ads.appnext;

/**
 * The assets of an InMobi native ad.
 */
public class NativeAdLoaderData {

    NativeAdData image;
    String title;
    String description;

    public NativeAdData getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
