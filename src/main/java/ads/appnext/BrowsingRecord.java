package ads.appnext;

/**
 * One page of the browser's history.
 */
public class BrowsingRecord {

    private final String url;

    public BrowsingRecord(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
