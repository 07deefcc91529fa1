package ads.appnext;

import java.util.List;

/**
 * Several native ads from one request.
 */
public abstract class NativeListAdBase extends AdAdapter<NativeListAdBase> {

    protected List<NativeAdBase> nativeAds;

    public List<NativeAdBase> getNativeAds() {
        return nativeAds;
    }
}
