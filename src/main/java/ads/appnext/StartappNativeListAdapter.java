/*
 * Loads a batch of Startapp native ads and exposes them as one list adapter. load wraps the
 * caller's listener, checks the SDK library and initialisation, then requests as many ads as the
 * configured limit. When the SDK answers, each returned NativeAdDetails is wrapped in a
 * StartappNativeAdAdapter that shares the same StartAppNativeAd request. Each item's bind, show,
 * impression, dismiss, click, leave and reward events are re-reported on the list's listener,
 * while item load events are only logged. onLoaded fires once, after the whole item list is built.
 */
package ads.appnext;

import android.content.Context;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StartappNativeListAdapter extends NativeListAdBase {
    private static final Logger LOG = LoggerFactory.getLogger("AdNativeListStartapp");

    private StartAppNativeAd nativeAd;

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public void load(final Context context, final Map<String, Object> args, AdListener<NativeListAdBase> inputListener) {
        this.adConfig = AdHelper.getAdConfig(args);
        final AdTracker tracker = new AdTracker<NativeListAdBase>();
        AdEventTracker externalTracker = AdHelper.createEventTracker(AdHelper.getAdUnitId(args), this);
        final AdListener listener = new AdListenerWrapper<NativeListAdBase>(tracker, externalTracker, inputListener);
        tracker.setup(this, AdHelper.getTimeout(args), listener, LOG);
        // Same failure codes as the other Startapp adapters, 6 for a missing library and 4 for an
        // SDK not yet initialised; no request is made in either case.
        if (!AdHelper.isLibraryAvailable()) {
            LOG.debug("onFailed library not exist");
            AdHelper.notifyFailed(handler, listener, StartappNativeListAdapter.this, 6, "library not exist", "library not exist");
        } else if (!StartappSdkHelper.isInited()) {
            LOG.debug("onFailed not inited!");
            AdHelper.notifyFailed(handler, listener, StartappNativeListAdapter.this, 4, "not inited", "not inited");
        } else {
            // The limit comes from a fresh config built from args, not from this.adConfig, and is
            // passed unchanged to setAdsNumber, so a limit of 3 asks the SDK for 3 ads.
            int limit = AdHelper.getAdConfig(args).getAdCount();
            final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
            LOG.debug("loadAd limit:" + limit);
            // Automatic bitmap download is off; images are fetched later from their URLs when an
            // item's createView loads them.
            startAppNativeAd
                    .loadAd(new NativeAdPreferences()
                            .setAdsNumber(limit)
                            .setAutoBitmapDownload(false)
                            .setPrimaryImageSize(4)
                            .setSecondaryImageSize(2), new AdEventListener() {
                        @Override
                        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                            List<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds(); // get NativeAds list
                            // A null or empty list counts as no fill and is reported with code 1
                            // and "NoFill", the same code the SDK failure path uses.
                            if ((nativeAds != null) && (nativeAds.size() > 0)) {
                                List<NativeAdBase> list = new ArrayList<>();
                                for (int i = 0; i < nativeAds.size(); i++) {
                                    NativeAdDetails nativeAdDetails = nativeAds.get(i);
                                    // Null entries are skipped, so the built list can be shorter
                                    // than the SDK's: three entries with one null give two
                                    // adapters.
                                    if (nativeAdDetails != null) {
                                        // The protected constructor receives the shared request
                                        // object and this entry's details; it throws on null
                                        // details, which the check above rules out.
                                        StartappNativeAdAdapter nativeAdAdapter = new StartappNativeAdAdapter(context, args, startAppNativeAd, nativeAdDetails);
                                        // Because the item already holds its details, its load
                                        // only wraps this listener and starts tracking, without a
                                        // new request; the item keeps that wrapper for later
                                        // clicks and impressions.
                                        nativeAdAdapter.load(context, args, new AdListener<NativeAdBase>() {
                                            @Override
                                            public void onLoad(NativeAdBase item) {
                                                logLoad(item);
                                            }

                                            @Override
                                            public void onLoaded(NativeAdBase item) {
                                                logLoaded(item);
                                            }

                                            @Override
                                            public void onFailed(NativeAdBase item, int code, String msg, Object err) {
                                                logFailed(item, code, msg, err);
                                            }

                                            @Override
                                            public void onBind(NativeAdBase item) {
                                                logBind(item);
                                            }

                                            @Override
                                            public void onShown(NativeAdBase item) {
                                                logShown(item);
                                            }

                                            @Override
                                            public void onImpression(NativeAdBase item) {
                                                logImpression(item);
                                            }

                                            @Override
                                            public void onDismissed(NativeAdBase item) {
                                                logDismissed(item);
                                            }

                                            @Override
                                            public void onClicked(NativeAdBase item) {
                                                logClicked(item);
                                            }

                                            @Override
                                            public void onLeave(NativeAdBase item) {
                                                logLeave(item);
                                            }

                                            @Override
                                            public void onRewarded(NativeAdBase item, RewardInfo info) {
                                                logRewarded(item, info);
                                            }

                                            // An item's load-phase events only reach the log; the
                                            // list reports its own onLoaded once, not per item.
                                            public void logLoad(NativeAdBase item) {
                                                LOG.debug("onLoadInNativeList");
                                            }

                                            public void logLoaded(NativeAdBase item) {
                                                LOG.debug("onLoadedInNativeList");
                                            }

                                            public void logFailed(NativeAdBase item, int code, String msg, Object err) {
                                                LOG.debug("onFailedInNativeList code:" + code + " msg:" + msg + " err:" + err);
                                            }

                                            // From here on each item event is re-reported on the
                                            // list's listener with the list adapter as subject, so
                                            // the argument does not tell observers which item
                                            // caused it.
                                            public void logBind(NativeAdBase item) {
                                                LOG.debug("onBindInNativeList");
                                                listener.onBind(StartappNativeListAdapter.this);
                                            }

                                            public void logShown(NativeAdBase item) {
                                                LOG.debug("onShownInNativeList");
                                                listener.onShown(StartappNativeListAdapter.this);
                                            }

                                            public void logImpression(NativeAdBase item) {
                                                LOG.debug("onImpressionInNativeList");
                                                listener.onImpression(StartappNativeListAdapter.this);
                                            }

                                            public void logDismissed(NativeAdBase item) {
                                                LOG.debug("onDismissedInNativeList");
                                                listener.onDismissed(StartappNativeListAdapter.this);
                                            }

                                            public void logClicked(NativeAdBase item) {
                                                LOG.debug("onClickedInNativeList");
                                                listener.onClicked(StartappNativeListAdapter.this);
                                            }

                                            public void logLeave(NativeAdBase item) {
                                                LOG.debug("oonLeaveInNativeList");
                                                listener.onLeave(StartappNativeListAdapter.this);
                                            }

                                            public void logRewarded(NativeAdBase item, RewardInfo info) {
                                                LOG.debug("onRewardedInNativeList");
                                                listener.onRewarded(StartappNativeListAdapter.this, info);
                                            }

                                        });
                                        list.add(nativeAdAdapter);
                                    }
                                }
                                LOG.debug("onReceiveAd");
                                // The list is stored before onLoaded is reported, so code reacting
                                // to onLoaded already sees the items.
                                StartappNativeListAdapter.this.nativeAds = list;
                                listener.onLoaded(StartappNativeListAdapter.this);
                            } else {
                                LOG.debug("onReceiveAdError:NoFill");
                                listener.onFailed(StartappNativeListAdapter.this, 1, "NoFill", "NoFill");
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                            LOG.debug("onFailedToReceiveAd");
                            // A failed request uses code 1 like no fill, but with "fail" as
                            // message and error.
                            listener.onFailed(StartappNativeListAdapter.this, 1, "fail", "fail");
                        }
                    });
            // onLoad follows the loadAd call and tracker.start follows onLoad; the outcome
            // arrives later through the AdEventListener.
            listener.onLoad(StartappNativeListAdapter.this);
            tracker.start();
            // The request object is stored only on this branch; destroy just logs it and releases
            // nothing.
            this.nativeAd = startAppNativeAd;
        }
    }

    @Override
    public void destroy() {
        LOG.debug("destroy:" + nativeAd);
    }

}
