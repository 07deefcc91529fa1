/*
 * Shows a real-time protection screen with the elapsed protection time, the problem count from
 * ScanManager, a sweeping light, an ad, and four icon slots that rise and sink in turn with random
 * installed-app icons. The problem count is refreshed by EventBus RiskCountBean events on the main
 * thread, between registration in onCreate and unregistration in onDestroy. A drop-down menu
 * offers a FAQ dialog, turning off the notify preference, and opening the scan result; the top
 * area and the animation area also open the result. Which result screen opens depends on
 * ScanManager's security level.
 */
package com.obvivik.smart.security.act;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScreenStatusBean;
import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.R;
import com.dr.avl.entity.info.VirusEntity;

import java.util.List;
import java.util.Random;

import ads.appnext.AdData;
import ads.appnext.AdStateListener;
import ads.appnext.AdManager;
import ads.appnext.AppListProvider;
import ads.appnext.BaseActivity;
import ads.appnext.DisplayUtils;
import de.greenrobot.event.EventBus;
import ads.appnext.FaqDialog;
import ads.appnext.LightHelper;
import ads.appnext.ProtectTimeUtils;
import ads.appnext.AppPreferences;
import ads.appnext.TimeFormatter;

public class AutoScanActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    ImageView btnMore, vIcon1, vIcon2, vIcon3, vIcon4, vTick1, vTick2, vTick3, vTick4;
    TextView tvTitle, tvDesc, tvNum;

    LinearLayout adLayout;

    LightHelper mLightHeler;
    View light;
    RelativeLayout vRlIcon1, vRlIcon2, vRlIcon3, vRlIcon4;

    /**
     * Index (0 to 3) of the icon slot currently animating; only onAnimationEnd changes it,
     * advancing it and wrapping 3 back to 0.
     */
    private int mPosition;
    /**
     * Installed apps from AppListProvider; each icon slot draws a random entry's icon from this
     * list.
     */
    private List<ApplicationInfo> resList;

    /**
     * 弹出菜单
     */
    private PopupWindow menuPopup;
    private FaqDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_scan);

        // Lets onEventMainThread receive risk count updates; onDestroy undoes this registration.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLightHeler != null) mLightHeler.stop();
        // menuPopup is created in initView, so this line depends on onCreate having completed.
        menuPopup.dismiss();
        // Clears view animations, such as the light's repeating TranslateAnimation.
        light.clearAnimation();
        vRlIcon1.clearAnimation();
        vRlIcon2.clearAnimation();
        vRlIcon3.clearAnimation();
        vRlIcon4.clearAnimation();
        vTick1.clearAnimation();
        vTick2.clearAnimation();
        vTick3.clearAnimation();
        vTick4.clearAnimation();
    }


    /**
     * The bean's contents are not used; the count is re-read from ScanManager on every event.
     */
    public void onEventMainThread(ScreenStatusBean.RiskCountBean bean) {
        tvNum.setText("" + ScanManager.getInstance().getProblemCount());
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        btnMore = findViewById(R.id.btn_more);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        tvNum = findViewById(R.id.tv_num);
        adLayout = findViewById(R.id.ad_layout);
        light = findViewById(R.id.light);
        vIcon1 = findViewById(R.id.icon1);
        vIcon2 = findViewById(R.id.icon2);
        vIcon3 = findViewById(R.id.icon3);
        vIcon4 = findViewById(R.id.icon4);
        vTick1 = findViewById(R.id.tick1);
        vTick2 = findViewById(R.id.tick2);
        vTick3 = findViewById(R.id.tick3);
        vTick4 = findViewById(R.id.tick4);
        vRlIcon1 = findViewById(R.id.rl_icon1);
        vRlIcon2 = findViewById(R.id.rl_icon2);
        vRlIcon3 = findViewById(R.id.rl_icon3);
        vRlIcon4 = findViewById(R.id.rl_icon4);

        tvTitle.setText("Powered By " + getResources().getString(R.string.app_name));
        // The stored protect time is multiplied by 1000 before the subtraction, so it is read as
        // seconds against the millisecond clock; for example, a stored 1000 gives now minus
        // 1,000,000 ms.
        long time = System.currentTimeMillis() - ProtectTimeUtils.getProtectTime(MyApp.getContext()) * 1000L;
        tvDesc.setText("Pretect Time:" + TimeFormatter.format(time));
        tvNum.setText("" + ScanManager.getInstance().getProblemCount());

        // The navigation arrow closes an open menu first and otherwise finishes the screen, the
        // same as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    finish();
                }
            }
        });
        btnMore.setOnClickListener(this);
        findViewById(R.id.top_layout).setOnClickListener(this);
        findViewById(R.id.anim_layout).setOnClickListener(this);

        // The popup and the dialog are created before any click can arrive, since the navigation,
        // key and menu handlers use menuPopup and the FAQ item calls mDialog.show.
        initPopupWindow();
        initDialog();
        initAdData();
        initLightAnimation();

        // resList must be set before initIconAnimation, which reads its size. Slot 1 starts the
        // four-slot cycle.
        resList = AppListProvider.getInstalledApps(getApplicationContext());
        initIconAnimation(vRlIcon1, vIcon1, vTick1);

        // The helper is stopped again in onDestroy.
        mLightHeler = new LightHelper(light);

        mLightHeler.start();
    }


    private void initLightAnimation() {
        // The start offset is the ratio of 200 to the screen width in dp minus 24; on a 360 dp
        // screen that is 200/336, about 0.6. The light therefore moves from 0.6 of its own width
        // to the left up to one width to the right.
        float scaleX = (float) 200 / (DisplayUtils.px2dp(DisplayUtils.getScreenWidth()) - 24);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -scaleX, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(3500);

        // REVERSE mode with infinite repeats sweeps the light back and forth. At each reversal,
        // onAnimationRepeat flips the view between 0 and 180 degrees.
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (light.getRotation() == 180) {
                    light.setRotation(0);
                } else {
                    light.setRotation(180);
                }
            }
        });
        light.startAnimation(translateAnimation);
    }


    private void initIconAnimation(final RelativeLayout layout, ImageView icon, final ImageView tick) {
        // With no installed apps nothing is animated, and because only onAnimationEnd starts the
        // next slot, the cycle never begins.
        if (resList.size() > 0) {
            int position = new Random().nextInt(resList.size());
            Drawable icondrawable = resList.get(position).loadIcon(this.getPackageManager());
            if (icondrawable == null) {
                icon.setImageResource(R.drawable.default_trojan_icon);
            } else {
                icon.setImageDrawable(icondrawable);
            }

            // Posting waits for layout, so getY and getWidth return laid-out values.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    // dimen is the rise distance: 40 dp in pixels, which is 80 px at density 2.
                    final int dimen = DisplayUtils.dip2px(AutoScanActivity.this, 40.0f);
                    final float y = layout.getY();


                    // Six keyframes spaced evenly over 2000 ms: the slot fades in over the first
                    // 400 ms, stays opaque, then fades out over the last 400 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "alpha", new float[]{0f, 1f, 1f, 1f, 1f, 0f});
                    animator.setDuration(2000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();


                    // With three 400 ms segments starting at 400 ms, the tick fades in by 800 ms,
                    // holds until 1200 ms and is gone by 1600 ms, which falls inside the time the
                    // slot stays raised.
                    ObjectAnimator tickAnimator = ObjectAnimator.ofFloat(tick, "alpha", new float[]{0f, 1f, 1f, 0f});
                    tickAnimator.setDuration(1200);
                    tickAnimator.setInterpolator(new LinearInterpolator());
                    tickAnimator.setStartDelay(400);
                    tickAnimator.start();


                    // The keyframes 0, 1, 1, 1, 1, 2 give 400 ms per segment: the value goes 0 to
                    // 1 while the slot rises, holds at 1 for 1200 ms, then goes 1 to 2 while it
                    // sinks. It shares the 2000 ms duration of the alpha animator, so the two stay
                    // in step.
                    ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f, 2f);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(2000);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            layout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            layout.setVisibility(View.INVISIBLE);
                            // Chains the slots in the order 1, 2, 3, 4 and then back to 1, so the
                            // cycle keeps running with no end condition.
                            switch (mPosition) {
                                case 0:
                                    mPosition++;
                                    initIconAnimation(vRlIcon2, vIcon2, vTick2);
                                    break;
                                case 1:
                                    mPosition++;
                                    initIconAnimation(vRlIcon3, vIcon3, vTick3);
                                    break;
                                case 2:
                                    mPosition++;
                                    initIconAnimation(vRlIcon4, vIcon4, vTick4);
                                    break;
                                case 3:
                                    mPosition = 0;
                                    initIconAnimation(vRlIcon1, vIcon1, vTick1);
                                    break;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            // Rising phase: with dimen at 80 px and a value of 0.5, the slot moves
                            // up 40 px and is clipped to its top 40 px.
                            if (value <= 1.0f) {
                                float curvalue = value * dimen;
                                float curY = y - curvalue;
                                layout.setY(curY);
                                Rect clipRect = new Rect(0, 0, layout.getWidth(), (int) (curvalue));
                                // setClipBounds exists only from API 18; on older devices the slot
                                // moves without clipping.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    layout.setClipBounds(clipRect);
                                }
                            } else if (value <= 2.0f) {
                                // Sinking phase: a value of 1.5 gives curvalue -40, so the slot
                                // sits at y - 40 and is clipped to 40 px. At 2 it is back at y
                                // with zero height, so the next run on this slot reads the same
                                // base y.
                                float curvalue = (value - 2.0f) * dimen;
                                float curY = y + curvalue;
                                layout.setY(curY);

                                Rect clipRect = new Rect(0, 0, layout.getWidth(), -(int) (curvalue));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    layout.setClipBounds(clipRect);
                                }
                            }
                        }
                    });
                    anim.start();
                }
            });
        }
    }


    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.auto_scan_menu_layout, null);
        menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setOutsideTouchable(true);
        // A background drawable set together with outside-touchable lets touches outside the popup
        // dismiss it.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());

        TextView faq = contentView.findViewById(R.id.tv_faq);
        TextView dis = contentView.findViewById(R.id.tv_dis);
        TextView record = contentView.findViewById(R.id.tv_record);

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                mDialog.show();
            }
        });
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                // Only clears the notify flag in AppPreferences; the screen stays open.
                AppPreferences.getInstance().setNotifyEnabled(false);
            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                gotoResultPage();
            }
        });
    }

    private void initDialog() {
        mDialog = new FaqDialog(this);

    }


    private void initAdData() {
        // Ad size in dp: the screen width minus 30, and the auto_scan_ad_height dimension
        // converted from pixels.
        int reqWidth = DisplayUtils.px2dp(DisplayUtils.getScreenWidth()) - 30;
        int reqHeight = DisplayUtils.px2dp(getResources().getDimension(R.dimen.auto_scan_ad_height));

        // Loads the "realtime" placement into adLayout; load results are forwarded to the handle
        // methods below.
        AdManager.getInstance().loadAd("realtime", adLayout, R.layout.auto_scan_ad_content_layout, reqWidth, reqHeight, new AdStateListener<AdData>() {
            @Override
            public void onFailed(AdData adData, int code, String msg, Object obj) {
                handleFailed(adData, code, msg, obj);

            }

            @Override
            public void onLoaded(AdData adData) {
                handleLoaded(adData);

            }

            // Nothing is done when the ad loads.
            public void handleLoaded(AdData adData) {

            }

            // Runs AdStateListener's own onFailed first, then logs the message.
            public void handleFailed(AdData adData, int code, String msg, Object obj) {
                super.onFailed(adData, code, msg, obj);
                Log.e("ad_msg", "msg：" + msg);
            }
        }, true);
    }


    private void gotoResultPage() {
        // A SAFETY level opens the safe result screen; any other level opens ScanResultActivity
        // with SECURITY_SCAN as the process type. Both calls use zero animations, so the screen
        // changes without a transition.
        if (ScanManager.getInstance().getSecurityLevel() == VirusEntity.SecurityLevel.SAFETY) {
            Intent intent = new Intent(AutoScanActivity.this, ResultSafetyActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);

        } else {
            Intent intent = new Intent(AutoScanActivity.this, ScanResultActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open menu first, then finishes; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                // The more button toggles the menu, which drops down below the button.
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    menuPopup.showAsDropDown(btnMore);
                }
                break;
            // The top area and the animation area both open the same result page as the menu's
            // record item.
            case R.id.top_layout:
                gotoResultPage();
                break;
            case R.id.anim_layout:
                gotoResultPage();
                break;
            default:
                break;
        }
    }


}
