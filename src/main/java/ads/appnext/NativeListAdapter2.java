package ads.appnext;

import java.util.List;

/**
 * Several native ads from one request.
 */
public abstract class NativeListAdapter2 extends AdAdapter<NativeListAdapter2> {

    protected List<NativeAdAdapter2> nativeAds;

    public List<NativeAdAdapter2> getNativeAds() {
        return nativeAds;
    }
}
