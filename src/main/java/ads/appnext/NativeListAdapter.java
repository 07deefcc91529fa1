/*
 * Loads several native ads in one SDK request and exposes each as a NativeAdAdapter in list mode.
 * load sets up tracking and the wrapped listener, then asks the AppnextAPI for the configured ad
 * count. On success it wraps every non-null ad with the shared API and forwards item events to the
 * list's own listener. It then stores the items and reports the list as loaded. The API instance
 * is owned here and finished by destroy, while the items leave it alone.
 */
package ads.appnext;

import android.content.Context;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeListAdapter extends NativeListAdBase {
    private static final Logger log = LoggerFactory.getLogger("AdNativeListAppnext");

    private AppnextAPI api;

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<NativeListAdBase> inputCallback) {
        adConfig = AdHelper.getAdConfig(params);
        AdTracker<NativeListAdBase> tracker = new AdTracker<>();
        AdEventTracker<NativeListAdBase> reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
        final AdListenerWrapper<NativeListAdBase> callback = new AdListenerWrapper<>(tracker, reporter, inputCallback);
        tracker.setup(this, AdHelper.getTimeout(params), callback, log);
        // There is no stored listener field here; every event after load arrives through the item
        // forwarders created below.
        if (!AdHelper.isLibraryAvailable()) {
            log.debug("onFailed library not exist");
            AdHelper.notifyFailed(handler, callback, this,
                    6, "library not exist", "library not exist");
            return;
        }
        String adId = AdHelper.getAdId(params);
        // The count comes from the ad config, so a count of 3 requests up to three ads in one
        // call.
        int limit = AdHelper.getAdConfig(params).getAdCount();

        AppnextAPI api = new AppnextAPI(context, adId);
        api.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onError(String s) {
                log.debug("onAdError:" + s);
                callback.onFailed(NativeListAdapter.this, 1, s, s);
            }

            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> ads) {
                // A null or empty result is reported as NoFill with code 1, and nativeAds is left
                // unchanged.
                if (ads == null || ads.size() <= 0) {
                    log.debug("onAdsLoadedError:NoFill");
                    callback.onFailed(NativeListAdapter.this, 1, "NoFill", "NoFill");
                    return;
                }
                List<NativeAdBase> adItems = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    // Null entries are skipped, so the list can be shorter than the result: 3 ads
                    // with one null give 2 items. If every entry is null, the list becomes empty
                    // and onLoaded is still reported.
                    AppnextAd ad = ads.get(i);
                    if (ad != null) {
                        // Each item shares this API and the same params, so item options such as
                        // view tracking follow the list request.
                        NativeAdAdapter adapter = new NativeAdAdapter(params, api, ad);
                        // item events are forwarded to the list callback
                        adapter.load(context, params, new AdListener<NativeAdBase>() {
                            @Override
                            public void onLoad(NativeAdBase adBase) {
                                log.debug("onLoadInNativeList");
                            }

                            @Override
                            public void onLoaded(NativeAdBase adBase) {
                                log.debug("onLoadedInNativeList");
                            }

                            @Override
                            public void onFailed(NativeAdBase adBase, int code, String msg, Object err) {
                                log.debug("onFailedInNativeList code:" + code + " msg:" + msg + " err:" + err);
                            }

                            @Override
                            public void onBind(NativeAdBase adBase) {
                                log.debug("onBindInNativeList");
                                // Bind, show, impression, dismiss, click, leave and reward events
                                // from an item are reported with the list, not the item, as the
                                // source.
                                callback.onBind(NativeListAdapter.this);
                            }

                            @Override
                            public void onShown(NativeAdBase adBase) {
                                log.debug("onShownInNativeList");
                                callback.onShown(NativeListAdapter.this);
                            }

                            @Override
                            public void onImpression(NativeAdBase adBase) {
                                log.debug("onImpressionInNativeList");
                                callback.onImpression(NativeListAdapter.this);
                            }

                            @Override
                            public void onDismissed(NativeAdBase adBase) {
                                log.debug("onDismissedInNativeList");
                                callback.onDismissed(NativeListAdapter.this);
                            }

                            @Override
                            public void onClicked(NativeAdBase adBase) {
                                log.debug("onClickedInNativeList");
                                callback.onClicked(NativeListAdapter.this);
                            }

                            @Override
                            public void onLeave(NativeAdBase adBase) {
                                log.debug("oonLeaveInNativeList");
                                callback.onLeave(NativeListAdapter.this);
                            }

                            @Override
                            public void onRewarded(NativeAdBase adBase, RewardInfo reward) {
                                log.debug("onRewardedInNativeList");
                                callback.onRewarded(NativeListAdapter.this, reward);
                            }
                        });
                        adItems.add(adapter);
                    }
                }
                log.debug("onAdsLoaded");
                // Items are stored before onLoaded, so listeners find them populated.
                NativeListAdapter.this.nativeAds = adItems;
                callback.onLoaded(NativeListAdapter.this);
            }
        });
        log.debug("loadAds limit:" + limit);
        api.loadAds(new AppnextAdRequest().setCount(limit));
        callback.onLoad(this);
        tracker.start();
        // Assigned after the request; destroy before load finds null and does nothing.
        this.api = api;
    }

    @Override
    public void destroy() {
        log.debug("destroy:" + api);
        // Finishing this shared API ends it for every item, and no item finishes it itself.
        if (api  != null) {
            api.finish();
        }
    }
}
