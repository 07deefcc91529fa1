package ads.appnext;

/**
 * The assets of an InMobi native ad.
 */
public class NativeAdLoaderData {

    NativeAdData image;
    String title;
    String description;

    NativeAdLoaderData(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.image = new NativeAdData(imageUrl);
    }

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
