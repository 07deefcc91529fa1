/*
 * Runs a CPU cool-down screen. A looping scan animation plays while a worker thread gathers the
 * running processes. A result list with a cool-down button then appears. Cleaning kills the
 * selected processes row by row and then opens ResultSafetyActivity. onCreate builds the views,
 * starts the animation and posts scanProcesses to the "cooler cpu" WorkerPool, and scanProcesses
 * hands all its UI work back to the main-thread handler. The result list appears only if the scan
 * animator is still running when the delayed step fires. processList, processIndex and busy are
 * shared by scanProcesses, cleanRunnable and openResultPage. openResultPage uses the list's size
 * for the temperature drop it reports.
 */
package com.obvivik.smart.security.act;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.v.ProgressButton;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

import ads.appnext.AdDialogManager;
import ads.appnext.AdManager;
import ads.appnext.Analytics;
import com.obvivik.smart.security.locker.act.MessageLockActivity;
import android.animation.ArgbEvaluator;
import ads.appnext.CpuUtils;
import android.support.v4.content.ContextCompat;
import de.greenrobot.event.EventBus;
import ads.appnext.ExitHelper;
import android.support.v7.widget.DefaultItemAnimator;
import ads.appnext.ProcessInfo;
import ads.appnext.ProcessKiller;
import ads.appnext.ProcessListAdapter;
import ads.appnext.ProcessScanner;
import ads.appnext.RandomUtils;
import ads.appnext.ScanBaseActivity;
import java.util.TimerTask;
import ads.appnext.AppPreferences;
import ads.appnext.WorkerPool;

import org.dragonboy.alog.ALog;

public class CpuCoolActivity extends ScanBaseActivity implements View.OnClickListener {
    private View headLayout;
    private View resultLayout;
    private View cleanBtnView;
    private View scanMainResult;
    private View scanAniView;
    private TextView batteryDot;
    private TextView temperatureText;
    private TextView unitText;
    private TextView scanTipsText;
    private RecyclerView cpuRecycler;
    private ProcessListAdapter adapter;
    /**
     * Either the CpuUtils reading or, when that reading is 50 or less, a value from
     * RandomUtils.randomInt(50, 60). It is converted to display units only when shown.
     */
    private int temperature;
    private List<AppEntity.ProcessInfoWrapper> processList;
    /**
     * The scan animation. Whether it is still running when the scan delay ends decides whether any
     * result is shown.
     */
    ObjectAnimator animator;
    Integer startColor;
    Integer endColor;
    private Toolbar toolbar;
    private View dialogView1;
    private View dialogView2;
    private ProgressButton cleanButton;
    private ClipDrawable clipDrawable;
    private View titleLine;
    private View batteryScan;
    private View batteryBar;
    private View recyclerContainer;
    /**
     * Shared by onClick. A tap within 2000 ms of the last accepted clean tap is ignored.
     */
    long lastClickTime = 0;
    /**
     * Padding that is added twice to the travel distance of the scan bar. loadDimens sets it again
     * to 50.
     */
    float offset = 50f;
    private ImageView batteryBg = null;
    private View batteryScanView = null;
    private TimerTask task = null;
    boolean running = false;

    private float headHeight = 0;//最头部标题高度
    private float footHeight = 0;
    private float scanDistance = 0;//扫描动画高度
    private float scanHeight = 0;//扫描区域高度
    private float lastItemMargin = 0;//最后一个首尾间隔区域
    private float aniHeight = 0;//整个扫描动画高度

    private static final int CMD_ANIM_BATTERY_SCAN_FINISH = 0;//电池扫描动画结束
    private static final int CMD_ANIM_BATTERY_SCAN_FAKE = 1;//电池扫描动画 假的


    private boolean scanning = false;//用来判断是否正在CPU扫描
    /**
     * Guards startCleanRunnable. Only resetBusy, called from finishScan, sets it back to false.
     */
    private boolean busy = false;

    /**
     * Cycles 1, 2, 3, 1 and picks how many dots dotRunnable shows next.
     */
    private int dotCount = 1;

    /**
     * Reposts itself every 300 ms while scanning is true. The first post comes 400 ms after the
     * animation starts. It stops by itself once the delayed scan step sets scanning to false.
     */
    Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                if (dotCount == 1) {
                    batteryDot.setText(".");
                    dotCount = 2;
                } else if (dotCount == 2) {
                    batteryDot.setText("..");
                    dotCount = 3;
                } else if (dotCount == 3) {
                    batteryDot.setText("...");
                    dotCount = 1;
                }
                handler.postDelayed(dotRunnable, 300);
            }
        }
    };

    /**
     * Index in processList of the next process to handle. startCleanRunnable sets it to 0, and the
     * removeAll branch moves it to the list size so the next step ends the loop.
     */
    int processIndex = 0;

    /**
     * Each step reads processList.get(processIndex) and removes adapter item 0, the row that shows
     * it: the adapter holds a copy, so processList keeps its size.
     */
    Runnable cleanRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends once every index is handled or the adapter reports it is finished, and
            // either way the final step opens the result page.
            if (processIndex < processList.size() && !adapter.isFinished()) {
                // Seven single removals (steps 0 to 6) at 320 ms apart. If rows remain after that,
                // their selected processes are killed and removeAll clears them in one go. With 10
                // processes that is 7 removals, then removeAll, then the result page 500 ms later.
                if (processIndex > 6) {
                    for (int i = processIndex; i < processList.size(); i++) {
                        if (processList.get(i).selected) {
                            ProcessKiller.kill(CpuCoolActivity.this, processList.get(i).processInfo.getPackageName());
                        }
                    }
                    adapter.removeAll();
                    // Moving the index to the size sends the 500 ms repost to the else branch,
                    // which opens the result page.
                    processIndex = processList.size();
                    handler.postDelayed(this, 500);
                } else {
                    AppEntity.ProcessInfoWrapper wrapper = processList.get(processIndex);
                    // An unselected process is not killed, but its row is still removed and the
                    // index still advances.
                    if (wrapper.selected) {
                        ProcessInfo processInfo = wrapper.processInfo;
                        ProcessKiller.kill(CpuCoolActivity.this, processInfo.getPackageName());
                    }
                    adapter.removeItem(0);
                    processIndex++;
                    handler.postDelayed(this, 320);
                }
            } else {
                openResultPage();
            }

        }
    };

    /**
     * Built with no Looper argument in a field initializer, so it binds to the thread that creates
     * the activity. Both message cases do nothing, so in practice it is used only to post
     * runnables.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_ANIM_BATTERY_SCAN_FINISH:
                    break;
                case CMD_ANIM_BATTERY_SCAN_FAKE:
                    break;
            }
        }
    };


    /**
     * The previous y from the scan animation. Comparing the new y against it sets direction.
     */
    private float lastValue = 0f;
    private int direction = 0;//0 is topToBottom ,1 is bottomToTop
    SpringSystem springSystem = SpringSystem.create();

    /**
     * Two toolbars are involved. battery_scan_toolbar becomes the support action bar, while the
     * navigation click of R.id.toolbar runs the exit path.
     */
    private void initViews() {
        running = false;
        batteryBar = findViewById(R.id.bar);
        toolbar = findViewById(R.id.battery_scan_toolbar);
        toolbar.setTitle("");
        headLayout = findViewById(R.id.rl_head);
        setSupportActionBar(toolbar);

        // This local variable shadows the field. Navigation clicks here exit the scan, while
        // action-bar items go through onOptionsItemSelected.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitHelper.onExit();
                reset();
                exitScan();
            }
        });

        batteryDot = findViewById(R.id.battery_dot);
        scanTipsText = findViewById(R.id.tv_scan_result_tips);
        temperatureText = findViewById(R.id.tv_temprature);
        unitText = findViewById(R.id.tv_unit);
        cpuRecycler = findViewById(R.id.recycler_scan_cpu);
        recyclerContainer = findViewById(R.id.view_recycler);
        cleanButton = findViewById(R.id.clean_btn);
        cleanButton.setBtnTitle(getResources().getString(R.string.do_cool_down));
        cleanBtnView = findViewById(R.id.clean_btn_view);

        batteryBg = findViewById(R.id.battery_bg);
        // The cast requires battery_bg's drawable to be a ClipDrawable. The scan animation drives
        // its level, from 0 to 10000.
        clipDrawable = (ClipDrawable) batteryBg.getDrawable();

        scanMainResult = findViewById(R.id.scan_main_result);
        titleLine = findViewById(R.id.title_line);
        scanAniView = findViewById(R.id.scan_ani_view);
        cleanButton.setOnClickListener(this);
        // The button stays hidden until the list's slide-in animation ends.
        cleanBtnView.setVisibility(View.GONE);
        resultLayout = findViewById(R.id.rl_result);
        scanTipsText.setVisibility(View.INVISIBLE);
        batteryScan = findViewById(R.id.battery_scan);
        dialogView1 = findViewById(R.id.battery_dialog_view_1);
        dialogView2 = findViewById(R.id.battery_dialog_view_2);
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    /**
     * Runs on the "cooler cpu" worker thread, so every view change below is posted to handler.
     */
    private void scanProcesses() {
        ScanManager.getInstance().setProcessType(AppEntity.ProcessType.CPU_COOLER);
        long scanedTime = System.currentTimeMillis();
        // The preference defaults to true, so the first scan reports "1". It is then set to false,
        // so every later scan reports "0".
        if (AppPreferences.getInstance().getBoolean("cpu_fist_scan", true)) {
            Analytics.getInstance().trackEvent("cpu_fist_scan", "1");
        } else {
            Analytics.getInstance().trackEvent("cpu_fist_scan", "0");
        }
        AppPreferences.getInstance().putBoolean("cpu_fist_scan", false);
        Analytics.getInstance().trackEvent("app_scan_action","app_scan_cpu");
        long startTime = System.currentTimeMillis();
        scanning = true;
        temperature = CpuUtils.getCpuTemperature();
        if (temperature <= 50) {
            temperature = RandomUtils.randomInt(50, 60);
        }
        List<ProcessInfo> allProcesses = ProcessScanner.getRunningProcesses(this);
        List<AppEntity.ProcessInfoWrapper> cpuProcessList = new ArrayList<>();
        int allProcessSize = allProcesses.size();
        for (int i = 0; i < allProcessSize; i++) {//process package list collection
            AppEntity.ProcessInfoWrapper wrapper = new AppEntity.ProcessInfoWrapper();
            ProcessInfo process = allProcesses.get(i);
            wrapper.processInfo = process;
            wrapper.appIcon = MessageLockActivity.getAppIcon(CpuCoolActivity.this, process.getPackageName());
            // List.contains uses the wrapper's equals, so duplicates are dropped only as far as
            // that equals compares them. Whitelisted packages are never added.
            if (!cpuProcessList.contains(wrapper) && !ProcessKiller.isWhitelisted(process.getPackageName())) {
                cpuProcessList.add(wrapper);
            }
        }
        // The second pass runs only when fewer than 3 processes were collected. It applies the
        // same filters as the first pass and stops as soon as the list holds 3.
        if (cpuProcessList.size() < 3) {
            for (int i = 0; i < allProcessSize; i++) {
                ProcessInfo process = allProcesses.get(i);
                AppEntity.ProcessInfoWrapper wrapper = new AppEntity.ProcessInfoWrapper();
                wrapper.processInfo = process;
                wrapper.appIcon = MessageLockActivity.getAppIcon(CpuCoolActivity.this, process.getPackageName());
                if (!cpuProcessList.contains(wrapper) && !ProcessKiller.isWhitelisted(process.getPackageName())) {
                    cpuProcessList.add(wrapper);
                }
                if (cpuProcessList.size() == 3) {
                    break;
                }
            }
        }

        // The existing list object is reused when present. The adapter copies it, so cleanRunnable
        // can index it while rows are removed.
        if (processList != null) {
            processList.clear();
        } else {
            processList = new ArrayList<>();
        }
        processList.addAll(cpuProcessList);
        // The list is set up on the UI thread; this method runs on the worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter = new ProcessListAdapter(CpuCoolActivity.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(CpuCoolActivity.this);
                cpuRecycler.setLayoutManager(layoutManager);
                cpuRecycler.setAdapter(adapter);
                adapter.setData(processList);
                cpuRecycler.setItemAnimator(new DefaultItemAnimator());
            }
        });


        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // The delay pads the scan to about 3000 ms. Example: a scan of 800 ms gives a delay of
        // 2200 ms. A scan of 1600 ms would give 1400, which is under 1500, so the delay becomes
        // 2000.
        long delay = 3000L - duration;
        if (delay < 1500L) {
            delay = 2000L;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The start color is always blue_main, so the fade runs from blue to red or to
                // yellow.
                startColor = ContextCompat.getColor(CpuCoolActivity.this, R.color.blue_main);
                endColor = ContextCompat.getColor(CpuCoolActivity.this, R.color.blue_main);


                if (temperature > 50) {
                    endColor = ContextCompat.getColor(CpuCoolActivity.this, R.color.red_main);
                } else {
                    endColor = ContextCompat.getColor(CpuCoolActivity.this, R.color.yellow_main);
                }

                animateBackground(startColor, endColor);


            }
        });
        // Measured from scanedTime, so it includes the preference and analytics calls as well as
        // the process scan.
        long cost = (System.currentTimeMillis() - scanedTime);
        Analytics.getInstance().trackValue("app_scaned_cpu_time", "" + cost);
        Analytics.getInstance().trackValue("app_scaned_cpu_app_num",""+processList.size());
        // Runs on the main thread after the delay. The animator lasts 1500 ms times 11 plays, or
        // 16500 ms, so with a delay of at most 3000 ms it is normally still running. The result
        // shows only in that case: the list when processes were found, otherwise the result page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning = false;
                temperatureText.setText("" + ScanManager.getInstance().convertTemperature(temperature));
                ALog.d("BaseActivity", Log.VERBOSE, "temprature:" + temperature + "  " + ScanManager.getInstance().convertTemperature(temperature));
                unitText.setText(ScanManager.getInstance().getTemperatureUnit());
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    if (processList.size() > 0) {
                        showScanResult();
                    } else {
                        openResultPage();
                    }
                }
            }
        }, delay);
    }

    private void onCleanClicked() {
        // The time is stored before cleaning starts, so it is saved even if the screen closes
        // during the clean.
        AppPreferences.getInstance().putLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        startCleanRunnable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cool);
        initViews();
        startScan();
        Analytics.getInstance().trackPage("cpu_page_show ");
    }

    private void reset() {
    }

    /**
     * The animation starts on the main thread before the scan is posted, so the animator already
     * exists and is running when the scan's delayed check reads it.
     */
    private void startScan() {
        startBatteryAnimation();
        WorkerPool.get("cooler cpu").post(new Runnable() {
            @Override
            public void run() {
                scanProcesses();
            }
        });
    }

    void finishScan() {
        // The worker is stopped before exiting, and busy is cleared so a later clean can start
        // again.
        WorkerPool.get("cooler cpu").quit();
        running = true;
        resetBusy();
        exitScan();
    }

    private void loadDimens() {
        aniHeight = getResources().getDimension(R.dimen.cpu_cool_scan_ani_height);
        scanHeight = getResources().getDimension(R.dimen.cpu_cool_scan_scan_height);
        headHeight = getResources().getDimension(R.dimen.cpu_cool_scan_head);
        footHeight = getResources().getDimension(R.dimen.cpu_cool_scan_foot);
        lastItemMargin = getResources().getDimension(R.dimen.safe_last_item_margin);
        // getDimension returns pixels. Example: aniHeight 300, head 60, foot 40 gives scanDistance
        // 300 − 60 − 40 − 100 = 100.
        scanDistance = aniHeight - headHeight - footHeight - 100;
        offset = 50;
    }

    private void startBatteryAnimation() {
        loadDimens();
        // With scanDistance 100, offset 50 and lastItemMargin 10, animDistance is 220, so the bar
        // rises by 230 px and comes back in each 1500 ms play.
        final float animDistance = scanDistance + offset * 2 + lastItemMargin * 2;
        animator = ObjectAnimator.ofFloat(batteryScan, "translationY", 0, -(lastItemMargin + animDistance), 0);
        animator.setRepeatCount(10);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());

        final float limitLow = footHeight - scanHeight;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {

                float value = Float.parseFloat(animation.getAnimatedValue().toString());
                // The animated value is 0 or negative. Example: margin 10, offset 50 and value
                // −160 give y = 160 − 20 − 50 = 90.
                float y = Math.abs(value) - 2 * lastItemMargin - offset;//这里添加了两个间隔的高度
                ALog.d("BaseActivity", Log.INFO, "battery value: " + y);
                if (y > lastValue) {//from top to bottom
                    direction = 0;
                } else if (y < lastValue) {//from bottom to top
                    direction = 1;
                }
                lastValue = y;
                float highLimit = animDistance + scanHeight;
                // The level is y / scanDistance × 10000. With y 90 and scanDistance 100 this gives
                // 9000. When y is past scanDistance but still within highLimit, the level goes
                // above 10000.
                if (y >= 0 && y <= highLimit) {
                    float ty = y / scanDistance;
                    int level = (int) (ty * 10000);
                    clipDrawable.setLevel(level);
                } else {
                    // Below zero, the level is reset only when y is under footHeight − scanHeight.
                    // Between that bound and zero, the previous level stays.
                    if (limitLow > y) {
                        clipDrawable.setLevel(0);
                    }
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Sets scanning here as well, so dotRunnable runs even if the worker has not
                // reached scanProcesses yet.
                scanning = true;
                handler.postDelayed(dotRunnable, 400);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void animateBackground(Integer startColor, Integer endColor) {
        final ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{startColor, endColor});
        // Negating both sides keeps the result of the comparison, so the fade runs only when the
        // two colors differ.
        if ((-startColor.intValue()) != -endColor.intValue()) {
            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame gives the scan area and the bar the same color.
                    scanAniView.setBackgroundColor((Integer) colorAnim.getAnimatedValue());
                    batteryBar.setBackgroundColor((Integer) colorAnim.getAnimatedValue());
                }
            });
            colorAnim.setDuration(1000);
            colorAnim.start();
        }
    }

    private void showScanResult() {
        Analytics.getInstance().trackEvent("app_scaned_cpu_finish","");
        dialogView1.setVisibility(View.GONE);
        dialogView2.setVisibility(View.GONE);
        // The tip is chosen with a 50-or-more test, while the background color in scanProcesses
        // uses more-than-50.
        if (temperature >= 50) {
            scanTipsText.setText(R.string.cpu_scaned_tip);
        } else {
            scanTipsText.setText(R.string.cpu_temprature_up);
        }

        Animation iAnim = AnimationUtils.loadAnimation(this, R.anim.activity_open_from_bottom);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        iAnim.setInterpolator(interpolator);
        scanMainResult.startAnimation(iAnim);
        // The listener is attached after startAnimation, and the start callback makes the result
        // visible and starts the list and button animations.
        iAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scanMainResult.setVisibility(View.VISIBLE);
                showTipsText();
                animateResultViews();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // reset() has an empty body, so this delayed post changes nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finishScan runs before the event is tracked, so the event records the scanning flag as
        // it was at that moment. Every item is consumed.
        finishScan();
        Analytics.getInstance().trackEvent("app_scaned_cpu_back", scanning ? "isScanning" : "normal");
        return true;
    }

    private void animateResultViews() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(titleLine, "alpha", 0f, 1f);
        alphaAnim.setDuration(500);
        alphaAnim.start();
        // The list container slides up from 3.5 times its own height over 500 ms. When that ends,
        // the clean button slides up from 1.4 times its height over 200 ms.
        TranslateAnimation recyclerAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 3.5f,
                Animation.RELATIVE_TO_SELF, 0f
        );

        TranslateAnimation extraAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.4f,
                Animation.RELATIVE_TO_SELF, 0f
        );

        final TranslateAnimation buttonAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.4f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        extraAnim.setDuration(500);
        recyclerAnim.setDuration(500);
        buttonAnim.setDuration(200);
        extraAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        recyclerAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cleanBtnView.setVisibility(View.VISIBLE);
                cleanBtnView.startAnimation(buttonAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        recyclerContainer.startAnimation(recyclerAnim);
    }

    private void showTipsText() {
        scanTipsText.setVisibility(View.VISIBLE);
    }

    private void hideDialogs() {
        dialogView1.setVisibility(View.GONE);
        dialogView2.setVisibility(View.GONE);
    }


    @Override
    protected void prepareResultPage(Intent loadAdIntent) {
        super.prepareResultPage(loadAdIntent);
        AdManager.getInstance().preloadAd("result_page", R.layout.item_card_ad_content_layout, null);
        AdDialogManager.getInstance().loadAd("result_int", R.layout.dialog_result_ad_layout, null);
    }

    private void openResultPage() {
        hideDialogs();
        ScanResultEvent.HideSafeResultActivity hideEvent = new ScanResultEvent.HideSafeResultActivity();
        // Posted before the new screen starts so that any earlier result screen can close first.
        EventBus.getDefault().post(hideEvent);
        Intent i = new Intent(this, ResultSafetyActivity.class);
        i.putExtra(Constant.ProcessKey.ProcessTypeSource, processTypeSource);
        i.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
        // Reports the temperature after the drop that ScanManager computes from the process count,
        // plus the unit string, and the size of the drop on the next line.
        i.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, ScanManager.getInstance().convertTemperature(temperature - ScanManager.getInstance().getDroppedDegrees(processList.size())) + ScanManager.getInstance().getTemperatureUnit());
        i.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, ScanManager.getInstance().getDroppedTemperature(processList.size()) + ScanManager.getInstance().getTemperatureUnit());
        i.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.SCANED);
        // Stores the process count at the moment the page opens, so it is 0 only if the scan found
        // nothing.
        AppPreferences.getInstance().putInt("IS_CPU_SCORE", processList.size());
        startActivity(i);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 100);
        // Called after startActivity, so both this screen's exit and the new screen's entry run
        // with no transition animation.
        overridePendingTransition(0, 0);
        finish();
    }


    void startCleanRunnable() {
        // One removal at a time: a later click while it runs would start it again from the first
        // step.
        if (busy) {
            return;
        }
        busy = true;
        Analytics.getInstance().trackEvent("app_scan_action","app_cool_cpu");
        // The index starts at 0 and the post has no delay, so the first removal runs on the next
        // pass of the main loop.
        processIndex = 0;
        handler.postDelayed(cleanRunnable, 0);
    }

    @Override
    public void onClick(View v) {
        // lastClickTime moves only when the clean button is handled, so only an accepted clean tap
        // starts the 2000 ms window.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return;
        }
        switch (v.getId()) {
            case R.id.clean_btn:
                onCleanClicked();
                lastClickTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    void resetBusy() {
        busy = false;
    }


    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel();
        }
        // Clearing the list keeps a cleanRunnable step that runs late from indexing removed items.
        if (processList != null) {
            processList.clear();
        }
        // The scan result follows only while this runs, so a scan that ends later opens nothing.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
        // Removing every callback drops any pending dotRunnable, cleanRunnable step and delayed
        // scan step that were posted to this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back calls only exitScan. The toolbar path also calls ExitHelper.onExit and reset,
            // and menu items go through finishScan.
            case KeyEvent.KEYCODE_BACK:
                exitScan();
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        // Back is consumed here; other keys get the default handling.
        return true;
    }

    @Override
    protected void onStart() {
        // Only delegates to the superclass.
        super.onStart();
    }
}
