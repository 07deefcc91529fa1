/*
 * Full-screen start-page ad dialog. onCreate sets the layout, and initViews finds the views, hides
 * the count and skip buttons, wires the close controls and calls loadAd. loadAd reads the timeouts
 * from AdManager and starts a timer that dismisses the dialog when loadTimeout runs out. If ads
 * are enabled for "start_page" it requests one; otherwise it only preloads. When the ad is shown,
 * the timer is cancelled and showAd schedules an automatic close. Every close path goes through
 * dismiss, which releases the scheduled task, the timer and the ad views, and posts CloseScreenAd
 * on EventBus.
 */
package ads.appnext;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.entity.EventBusEvent;
import com.obvivik.smart.security.R;

import org.dragonboy.alog.ALog;
import de.greenrobot.event.EventBus;

/**
 * 描述：静态开屏展示DIALOG
 */
public class ScreenAdDialog extends Dialog {
    private LinearLayout splashContainer;

    private View placeholderView = null;

    private AdListener<OrderController> adListener = null;

    private Context context = null;

    private ImageView dismissImage = null;

    private RelativeLayout adContent = null;

    private CountDownTimer countDownTimer = null;

    private int retryCount = 3;
    private int countSeconds = 3;
    private TextView countText = null;
    private View countButton = null;
    private View adContainer = null;
    private View skipButton = null;
    /**
     * Set once the load timer finishes; after that a late onShown does not show the ad and a
     * failure does not schedule another delayed dismiss.
     */
    private boolean timedOut = false;
    private boolean countingDown = true;


    /**
     * These 10000 ms defaults are replaced in loadAd with the values from AdManager.
     */
    private long loadTimeout = 10000;
    private long adTimeout = 10000;

    /**
     * Bound to the main looper, so dismissTask runs on the UI thread no matter which thread posts
     * it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single shared instance lets release remove every pending post of it at once: the skip, the
     * failure delay and the automatic close.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            ScreenAdDialog.this.dismiss();
        }
    };

    public ScreenAdDialog(@NonNull Context context) {
        super(context, R.style.screen_ad_dialog);
        ALog.d("ScreenAdView", Log.INFO, "ScreenAdDialog !!");
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ALog.d("ScreenAdView", Log.INFO, "ScreenAdView onCreate!!");
        setContentView(R.layout.activity_start);
        initViews();
        // An outside touch cancels the dialog, and Dialog's cancel ends in dismiss, so the
        // overridden cleanup runs there too.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        ALog.d("ScreenAdView", Log.INFO, "ScreenAdView init!!");
        adContent = findViewById(R.id.start_head_ad_content);
        splashContainer = findViewById(R.id.splash_vp);
        countText = findViewById(R.id.start_count_num);
        adContainer = findViewById(R.id.start_ad_container);
        countButton = findViewById(R.id.start_num_btn);
        skipButton = findViewById(R.id.view_skip);
        // Both buttons start hidden, and showAd hides them again when an ad is displayed.
        countButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainHandler.post(dismissTask);
            }
        });
        findViewById(R.id.img_close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenAdDialog.this.dismiss();
            }
        });
        loadAd();
    }

    @Override
    public void show() {
        super.show();
        ALog.d("ScreenAdView", Log.INFO, "ScreenAdView show!!");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleanup and the CloseScreenAd event run on every call to dismiss, including repeat calls
        // from several close paths.
        release();
        EventBus.getDefault().post(new EventBusEvent.CloseScreenAd());

    }


    private void loadAd() {

        // prepare is called before the timeouts are read from the same AdManager.
        AdManager.getInstance().prepare("start_page");

        loadTimeout = AdManager.getInstance().getLoadTimeout();
        adTimeout = AdManager.getInstance().getAdTimeout();
        countSeconds = (int) (adTimeout / 1000) + 1;
        // Only onFinish matters, because onTick is empty. With loadTimeout at 10000 the dialog
        // closes after about 10 s unless onShown cancels the timer first.
        countDownTimer = new CountDownTimer(loadTimeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ALog.d("ScreenAdView", Log.INFO, "countTimer _onFinish");
                // The flag is set before dismiss is posted, so an onShown that arrives later skips
                // showAd.
                timedOut = true;
                mainHandler.post(dismissTask);
            }
        };
        countDownTimer.start();
        if (AdManager.getInstance().isAdEnabled("start_page")) {
            AdManager.getInstance().loadAd(
                    "start_page",
                    adContent,
                    R.layout.start_full_ad_content_layout,
                    new AdStateListener<OrderController>() {

                        @Override
                        public void onLoad(OrderController orderController) {
                        }

                        @Override
                        public void onDismissed(OrderController orderController) {
                            super.onDismissed(orderController);
                            ScreenAdDialog.this.dismiss();
                        }

                        @Override
                        public void onLoaded(final OrderController orderController) {
                            super.onLoaded(orderController);
                        }

                        @Override
                        public void onFailed(OrderController orderController,
                                             int code, String msg, Object obj) {
                            super.onFailed(orderController, code, msg, obj);

                            ALog.d("ScreenAdView", Log.INFO, "Screen_ad get failed!!");
                            // A failure waits one more loadTimeout before dismissing, but the load
                            // timer keeps running. For example, a failure at 2 s with a 10000 ms
                            // timeout schedules a dismiss at 12 s, yet the timer closes the dialog
                            // at 10 s first.
                            if (!timedOut) mainHandler.postDelayed(dismissTask, loadTimeout);
                        }

                        @Override
                        public void onShown(OrderController orderController) {
                            super.onShown(orderController);
                            ALog.d("ScreenAdView", Log.INFO, "onLoaded");
                            // The splash view is hidden as soon as the ad reports it is shown.
                            splashContainer.setVisibility(View.GONE);
                            // The ad layout may have no iv_dismiss view, hence the null check
                            // before a close listener is attached.
                            ImageView iv_dismiss = adContent.findViewById(R.id.iv_dismiss);
                            if (iv_dismiss != null) iv_dismiss.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScreenAdDialog.this.dismiss();
                                }
                            });
                            // Only a non-null controller stops the load timer; a null controller
                            // closes the dialog at once.
                            if (orderController != null) {
                                if (countDownTimer != null) {
                                    ALog.d("ScreenAdView", Log.INFO, "cancel countTimer!!");
                                    countingDown = false;
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }


                                if (!timedOut) {
                                    ALog.d("ScreenAdView", Log.INFO, "Screen_ad get sucess!!");
                                    showAd(orderController);
                                }
                            } else {
                                ScreenAdDialog.this.dismiss();
                            }
                            // Each shown callback preloads the next start-page ad, whichever
                            // branch ran above.
                            AdManager.getInstance().preloadAd("start_page",
                                    R.layout.start_full_ad_content_layout, null);
                        }

                        @Override
                        public void onClicked(OrderController orderController) {
                            super.onClicked(orderController);
                            ScreenAdDialog.this.dismiss();
                        }

                    }, true);

        } else {
            // With ads disabled no listener is registered, so the dialog stays open until the load
            // timer started above dismisses it.
            AdManager.getInstance().preloadAd(
                    "start_page",
                    R.layout.start_full_ad_content_layout,
                    null);
        }
    }


    public void showAd(OrderController orderController) {
        if (orderController != null) {
            showAdContainer(orderController);
            // The show counter is bumped once for each ad passed to showAd.
            AdShowCounter.increase();
            countButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            // The automatic close uses the configured auto_close interval as a delay in
            // milliseconds, and it is the same dismissTask that release removes.
            mainHandler.postDelayed(dismissTask, ConfigManager.get(context).getInterval().auto_close);
        }
    }


    private void showAdContainer(OrderController orderController) {
        if (orderController != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        ALog.d("ScreenAdView", Log.INFO, "destorySrc");
        // Removing the pending dismissTask keeps a delayed close from firing after the dialog is
        // gone. The timer is cancelled and the ad views are cleared as well.
        mainHandler.removeCallbacks(dismissTask);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;

        }
        if (adContent != null) adContent.removeAllViews();
    }


}
