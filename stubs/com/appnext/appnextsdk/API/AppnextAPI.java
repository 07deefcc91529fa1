/*
 * Stand-in for the Appnext SDK (com.appnext), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class AppnextAPI {

    private static final String TAG = "AppnextAPI";

    private final String placementId;
    private AppnextAdListener listener;

    public AppnextAPI(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    /** Posts as many blank ads as the request asks for. */
    public void loadAds(final AppnextAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppnextAd> ads = new ArrayList<>();
                for (int i = 0; i < request.count; i++) {
                    ads.add(new AppnextAd());
                }
                if (listener != null) {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }

    public void finish() {
        Log.d(TAG, "finish " + placementId);
        listener = null;
    }

    public void adImpression(AppnextAd ad) {
        Log.d(TAG, "impression " + placementId);
    }

    public void adClicked(AppnextAd ad) {
        Log.d(TAG, "click " + placementId);
    }

    public void privacyClicked(AppnextAd ad) {
        Log.d(TAG, "privacy " + placementId);
    }

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }
}
