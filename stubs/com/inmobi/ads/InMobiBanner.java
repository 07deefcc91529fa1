/*
 * Stand-in for the InMobi SDK (com.inmobi), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/** A plain grey banner view: an impression when attached, a click when tapped. */
public class InMobiBanner extends RelativeLayout {

    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        setBackgroundColor(0xFFB0BEC5);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(InMobiBanner.this, new HashMap<Object, Object>());
                }
            }
        });
    }

    /** Size in dp. */
    public void setBannerSize(int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFetchSuccessful(InMobiBanner.this, new AdMetaInfo());
                }
            }
        });
    }

    /** Drops the listener: a destroyed banner reports nothing more. */
    public void destroy() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdImpression(this);
        }
    }

    public interface BannerAdListener {
        void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

        void onAdFetchSuccessful(InMobiBanner ad, AdMetaInfo info);

        void onAdImpression(InMobiBanner ad);

        void onAdClicked(InMobiBanner ad, Map<Object, Object> clickVars);
    }
}
