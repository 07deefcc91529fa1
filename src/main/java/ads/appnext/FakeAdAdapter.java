/*
 * Ad adapter whose load never succeeds. load stores the context and two configs built from args
 * and wraps the caller's listener with an internal and an external tracker. It then reports onLoad
 * and at once reports a load failure with code 1. destroy only logs.
 */
package ads.appnext;

import android.content.Context;

import java.util.Map;

public class FakeAdAdapter extends AdAdapter<AdAdapter> {
    private static final Logger LOG = LoggerFactory.getLogger("AdFakeSdk");

    private Context context;
    private AdConfig settings;

    @SuppressWarnings("unchecked")
    @Override
    public void load(Context context, Map<String, Object> args, AdListener<AdAdapter> inputListener) {
        this.context = context;
        this.adConfig = AdHelper.getAdConfig(args);
        AdTracker tracker = new AdTracker<>();
        AdEventTracker externalTracker = AdHelper.createEventTracker(AdHelper.getAdUnitId(args), this);
        AdListener listener = new AdListenerWrapper<AdAdapter>(tracker, externalTracker, inputListener);
        this.settings = AdHelper.getAdConfig(args);
        LOG.debug("loadAd");
        // Both onLoad and the failure are reported synchronously inside load, with onLoad first.
        listener.onLoad(FakeAdAdapter.this);
        LOG.debug("onFailed msg:fake always fail!");
        AdHelper.notifyFailed(handler, listener, FakeAdAdapter.this, 1, "fake always fail!", null);
    }

    @Override
    public void destroy() {
        LOG.debug("destroy:" + settings);
    }

}
