/*
 * Shows the findings of a security scan or another scan type as a list of cards and lets the user
 * clear them one at a time or all at once, keeping the header color and problem count in step with
 * what is left. onCreate binds the views, and loadScanState picks a security level and fills
 * scanItems in severity order; a SAFETY level hands straight off to ResultSafetyActivity. "Process
 * all" walks the list through currentIndex: processNextItem acts on one item, and
 * removeCurrentItem removes it and posts checkEmptyMessage to continue, while uninstall and
 * usage-access items pause until onActivityResult. The cardAction flag tells those results whether
 * a single card's button started the action or the chain did. Once the list is empty, an exit
 * animation leads to the safety result screen.
 */
package com.obvivik.smart.security.act;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.adapter.ScanResultAdapter;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.view.ScanResultDialog;
import com.ixvidex.security.view.ToUsageDialog;
import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.locker.act.AppLockerActivity;
import com.dr.avl.DALConstants;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;

import dr.security.drlibrary.LibConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ads.appnext.AppPreferences;
import ads.appnext.BaseActivity;
import ads.appnext.CommonUtils;
import ads.appnext.FileUtils;
import ads.appnext.PackageUtils;
import java.util.TimerTask;
import ads.appnext.RecyclerViewUtils;
import ads.appnext.ScanResultAnalytics;
import ads.appnext.ScanResultItem;
import android.support.v7.widget.DefaultItemAnimator;
import android.animation.ObjectAnimator;
import android.animation.ArgbEvaluator;
import android.support.v4.content.ContextCompat;
import de.greenrobot.event.EventBus;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Faded out as the app bar collapses; see updateTitleAlpha.
     */
    private LinearLayout topContent;
    private ViewGroup rootView;
    private Toolbar toolbar;
    private RelativeLayout buttonLayout;
    /**
     * Shared tick counter for the progress and vulnerability animations: it steps 0, 10, ..., 100
     * and resets to 0 once it passes 100, so only one item animates at a time.
     */
    private int progress;
    /**
     * Color resource id the backgrounds show now; color fades start from it and then overwrite it.
     */
    private int currentColor;
    private int baseColor;
    /**
     * Level computed once in loadScanState and not reassigned; the refresh methods compare a
     * freshly computed level against it to choose the header change.
     */
    private VirusEntity.SecurityLevel securityLevel;
    private int problemCount;
    private ScanManager scanManager;
    private AppEntity.ProcessType processType;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Starts at the scanned junk size and is shrunk on each GARBAGE progress tick to animate the
     * shown size down to zero.
     */
    private long garbageSize;
    /**
     * Cancelled in onDestroy when set.
     */
    private TimerTask pendingTask;
    /**
     * Time of the last accepted list click, used for a one-second debounce.
     */
    private long lastClickTime;
    private RecyclerView recyclerView;
    private ScanResultAdapter adapter;
    private AppBarLayout appBarLayout;
    private TextView titleView;
    private RelativeLayout whiteListLayout;
    private TextView resultStateView;
    private TextView problemsView;
    private ImageView backgroundImage;
    private Button processButton;
    /**
     * Request codes of the screens, dialogs and usage-access requests this page starts.
     */
    private final int noneCode = 0;
    private final int garbageRequestCode = 11;
    private final int clipboardRequestCode = 22;
    private final int browsingRequestCode = 33;
    private final int searchRequestCode = 44;
    private final int privacyRequestCode = 55;
    private final int uninstallRequestCode = 66;
    /**
     * Handler message codes.
     */
    private final int checkEmptyMessage = 100;
    private final int progressMessage = 200;
    private final int vulnerabilityMessage = 250;
    /**
     * These are request codes too: usage access from the usage card, the app lock guide, usage
     * access from the app lock card, and the vulnerability details screen.
     */
    private final int usageRequestCode = 77;
    private final int appLockGuideRequestCode = 88;
    private final int appLockUsageRequestCode = 99;
    private final int vulnerabilityRequestCode = 111;
    /**
     * The same list instance is handed to the adapter, so every add or remove must be followed by
     * a notify call on the adapter.
     */
    private List<ScanResultItem> scanItems = new ArrayList();
    /**
     * True when a card's own button started the action, so a result removes just that card; false
     * during "process all", so a result continues the chain instead.
     */
    private boolean cardAction = false;
    /**
     * Position of the item being handled; the progress messages and the uninstall result read the
     * item at this index.
     */
    private int currentIndex = 0;
    /**
     * Starts true and becomes false when a PERMISSION card is added; problem counts subtract one
     * more when it is false so that card is not counted.
     */
    private boolean noPermissionCard = true;
    // 0: intro animation, checkEmptyMessage: process next item, progressMessage and
    // vulnerabilityMessage: progress of the current item
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Relative to the view's own size: the list starts 1.5 of its height
                    // below its place and the app bar 1.4, and both slide up to rest.
                    TranslateAnimation containerAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                    TranslateAnimation contentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0.0f);
                    final TranslateAnimation buttonBarAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0.0f);
                    contentAnimation.setDuration(500L);
                    containerAnimation.setDuration(700L);
                    buttonBarAnimation.setDuration(100L);
                    contentAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The toolbar was hidden by startIntroAnimation and
                            // appears only after the app bar has landed.
                            ScanResultActivity.this.toolbar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    containerAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            ScanResultActivity.this.recyclerView.scrollToPosition(0);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ScanResultActivity.this.buttonLayout.setVisibility(View.VISIBLE);
                            ScanResultActivity.this.buttonLayout.startAnimation(buttonBarAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    ScanResultActivity.this.appBarLayout.startAnimation(contentAnimation);
                    ScanResultActivity.this.recyclerView.startAnimation(containerAnimation);
                    return;
                // Posted by removeCurrentItem 250 ms after each removal to carry on with whatever
                // now sits at currentIndex.
                case checkEmptyMessage:
                    if (ScanResultActivity.this.scanItems.size() >= 0) {
                        ScanResultActivity.this.processNextItem();
                        return;
                    }
                    return;
                case progressMessage:
                    // Only a bound ProgressViewHolder at currentIndex advances the animation; if
                    // the holder is off screen or of another kind, no further message is posted.
                    RecyclerView.ViewHolder holderTemp = ScanResultActivity.this.recyclerView.findViewHolderForAdapterPosition(ScanResultActivity.this.currentIndex);
                    if (holderTemp instanceof ScanResultAdapter.ProgressViewHolder) {
                        ScanResultAdapter.ProgressViewHolder holder = (ScanResultAdapter.ProgressViewHolder) holderTemp;
                        holder.progressBar.setProgress(ScanResultActivity.this.progress);
                        if (ScanResultActivity.this.scanItems.get(ScanResultActivity.this.currentIndex).getType().equals("GARBAGE")) {
                            // Multiplies by the remaining fraction on each tick: 100 MB becomes
                            // 100, 90, 72, 50.4 and so on at progress 0, 10, 20, 30, reaching 0 at
                            // progress 100.
                            ScanResultActivity.this.garbageSize = (long) (ScanResultActivity.this.garbageSize * (1.0f - (ScanResultActivity.this.progress / 100.0f)));
                            holder.descText.setText(CommonUtils.formatSize(ScanResultActivity.this.garbageSize));
                        }
                        // Eleven ticks 30 ms apart (progress 0 to 100), then the counter resets
                        // and the item is removed, which continues the chain.
                        ScanResultActivity.this.progress += 10;
                        if (ScanResultActivity.this.progress <= 100) {
                            ScanResultActivity.this.handler.sendEmptyMessageDelayed(ScanResultActivity.this.progressMessage, 30L);
                            return;
                        }
                        ScanResultActivity.this.progress = 0;
                        ScanResultActivity.this.removeCurrentItem();
                        return;
                    }
                    return;
                case vulnerabilityMessage:
                    // Same eleven-tick animation for the VULNERABILITY card, without the size
                    // text.
                    RecyclerView.ViewHolder vulnerabilityHolderTemp = ScanResultActivity.this.recyclerView.findViewHolderForAdapterPosition(ScanResultActivity.this.currentIndex);
                    if (vulnerabilityHolderTemp instanceof ScanResultAdapter.VulnerabilityViewHolder) {
                        ScanResultAdapter.VulnerabilityViewHolder vulnerabilityHolder = (ScanResultAdapter.VulnerabilityViewHolder) vulnerabilityHolderTemp;
                        vulnerabilityHolder.progressBar.setProgress(ScanResultActivity.this.progress);
                        ScanResultActivity.this.progress += 10;
                        if (ScanResultActivity.this.progress <= 100) {
                            ScanResultActivity.this.handler.sendEmptyMessageDelayed(ScanResultActivity.this.vulnerabilityMessage, 30L);
                            return;
                        }
                        ScanResultActivity.this.progress = 0;
                        ScanResultActivity.this.removeCurrentItem();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    List<LibConstants.AnalyseScanResultEnum> analysisResults = new ArrayList();
    // Polls until the usage access permission is granted, then brings the screen back
    Runnable permissionPoller = new Runnable() {
        @Override
        public void run() {
            // Drops any queued copy first so that only one poll is pending at a time.
            ScanResultActivity.this.handler.removeCallbacks(ScanResultActivity.this.permissionPoller);
            // Where usage stats are not supported there is nothing to wait for, so the screen is
            // brought back at once.
            if (CommonUtils.isUsageStatsSupported(ScanResultActivity.this)) {
                if (!CommonUtils.hasUsageStatsPermission(ScanResultActivity.this)) {
                    ScanResultActivity.this.handler.postDelayed(ScanResultActivity.this.permissionPoller, 500L);
                    return;
                } else {
                    ScanResultActivity.this.restartActivity();
                    return;
                }
            }
            ScanResultActivity.this.restartActivity();
        }
    };

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_scan_result);
        bindViews();
        loadScanState();
        // The SAFETY case has already handed off and finished inside loadScanState, so the list,
        // animation and listeners are set up only for the other levels.
        if (this.securityLevel != VirusEntity.SecurityLevel.SAFETY) {
            applyResultStyle();
            setupRecyclerView();
            startIntroAnimation();
            bindListeners();
            ScanResultAnalytics.logResultPageShown();
        }
    }

    /**
     * Posts HideSafeResultActivity, opens ResultSafetyActivity with the process type, and adds
     * "scanState" = "safe" only when show is true (the direct hand-off from loadScanState, not the
     * one after processing). overridePendingTransition(0, 0) suppresses the transition before this
     * screen finishes.
     */
    private void openSafetyResult(boolean show) {
        ScanResultEvent.HideSafeResultActivity event = new ScanResultEvent.HideSafeResultActivity();
        EventBus.getDefault().post(event);
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, this.processTypeSource);
        if (show) {
            intent.putExtra("scanState", "safe");
        }
        intent.putExtra(Constant.ProcessKey.ProcessType, this.processType);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The ProcessType extra must be present, since equals is called on it. Items are appended per
     * level in a fixed order, and computeSecurityLevel later depends on the most severe kind
     * coming first.
     */
    private void loadScanState() {
        this.processType = (AppEntity.ProcessType) getIntent().getSerializableExtra(Constant.ProcessKey.ProcessType);
        this.scanManager = ScanManager.getInstance();
        // SECURITY_SCAN takes the level kept by ScanManager; any other process type derives it
        // only from virus and privacy-risk counts.
        if (this.processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            this.securityLevel = this.scanManager.getSecurityLevel();
        } else {
            this.securityLevel = computeInitialSecurityLevel();
        }
        switch (this.securityLevel) {
            case SAFETY:
                // Hides the list and buttons so nothing flashes before the safety screen takes
                // over.
                this.rootView.setBackgroundColor(ContextCompat.getColor(MyApp.getContext(), R.color.blue_main));
                this.coordinatorLayout.setVisibility(View.GONE);
                this.buttonLayout.setVisibility(View.GONE);
                openSafetyResult(true);
                finish();
                break;
            case OPTIMIZABLE:
                // Junk is offered at OPTIMIZABLE only for SECURITY_SCAN.
                if (this.processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
                    collectGarbageItems();
                }
                collectVirusItems();
                break;
            case RISK:
                collectPrivacyItems();
                collectVirusItems();
                break;
            case DANGER:
                collectDangerItems();
                collectVirusItems();
                break;
        }
        // Writes the level back so the manager agrees with what this screen shows.
        if (this.processType == AppEntity.ProcessType.SECURITY_SCAN) {
            this.scanManager.setSecurityLevel(this.securityLevel);
        }
    }

    /**
     * Card order for DANGER: app-lock guide, app-lock usage, usage guide and protection
     * (SECURITY_SCAN only), then one card per virus app, then VULNERABILITY, then the privacy
     * group. The guide show times are stored when their cards are added.
     */
    private void collectDangerItems() {
        if (this.processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            if (this.scanManager.shouldShowAppLockGuide()) {
                addItem("APPLOCK_ONE", null);
                preferences.setAppLockGuideShowTime(System.currentTimeMillis());
            }
            if (this.scanManager.shouldShowAppLockUsage()) {
                addItem("APPLOCK_TWO", null);
                preferences.setAppLockUsageShowTime(System.currentTimeMillis());
            }
            if (this.scanManager.shouldShowUsageGuide()) {
                addItem("USEAGE", null);
            }
            if (!AppPreferences.getInstance().isProtectionEnabled()) {
                addItem("PROTECTION", null);
            }
        }
        if (this.scanManager.hasVirus()) {
            Map<String, AppInfo> threatList = this.scanManager.getVirusApps();
            // One card per map entry, in the map's iteration order; SECURITY_SCAN cards uninstall
            // the app, other scan types get TROJAN_FILE cards.
            for (String key : threatList.keySet()) {
                AppInfo app = threatList.get(key);
                if (this.processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
                    addItem("TROJAN", app);
                } else {
                    addItem("TROJAN_FILE", app);
                }
            }
        }
        if (this.scanManager.hasVulnerability() && this.processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            addItem("VULNERABILITY", null);
        }
        // The privacy group comes after the danger cards so that a danger card, while any is left,
        // stays first in the list.
        collectPrivacyItems();
    }

    /**
     * A PRIVACY card is added for any process type; browsing, search, clipboard and junk cards
     * only for SECURITY_SCAN.
     */
    private void collectPrivacyItems() {
        if (this.scanManager.hasPrivacyRisk()) {
            addItem("PRIVACY", this.scanManager.getPrivacyRiskApps());
        }
        if (this.processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            if (this.scanManager.hasBrowsingHistory()) {
                addItem("BROWSING", this.scanManager.getBrowsingHistory());
            }
            if (this.scanManager.hasSearchHistory()) {
                addItem("SEARCH", this.scanManager.getSearchHistory());
            }
            if (this.scanManager.hasClipboardData()) {
                addItem("CLIPBOARD", this.scanManager.getClipboardData());
            }
            collectGarbageItems();
        }
    }

    private void collectGarbageItems() {
        if (this.scanManager.hasGarbage()) {
            // The size is also stored in garbageSize because the progress animation counts that
            // copy down.
            addItem("GARBAGE", Long.valueOf(this.scanManager.getGarbageSize()));
            this.garbageSize = this.scanManager.getGarbageSize();
        }
    }

    /**
     * VIRUS and PERMISSION cards are informational: they are not counted as problems and are
     * simply removed when reached. A VIRUS card is never added at DANGER.
     */
    private void collectVirusItems() {
        if (this.securityLevel != VirusEntity.SecurityLevel.DANGER) {
            addItem("VIRUS", null);
        }
        if (!this.scanManager.hasPrivacyRisk()) {
            this.noPermissionCard = false;
            addItem("PERMISSION", null);
        }
    }

    /**
     * The data depends on the type: AppInfo for TROJAN and TROJAN_FILE, a Long size for GARBAGE,
     * the manager's objects for privacy, history and clipboard, and null for guide and
     * informational cards.
     */
    private void addItem(String type, Object data) {
        ScanResultItem item = new ScanResultItem();
        item.setType(type);
        item.setData(data);
        this.scanItems.add(item);
    }

    private void bindViews() {
        this.toolbar = findViewById(R.id.toolbar);
        this.rootView = findViewById(R.id.root);
        this.appBarLayout = findViewById(R.id.app_bar);
        this.titleView = findViewById(R.id.toobar_title);
        this.whiteListLayout = findViewById(R.id.rl_white_list);
        this.resultStateView = findViewById(R.id.tv_result_state);
        this.problemsView = findViewById(R.id.tv_result_problems);
        this.backgroundImage = findViewById(R.id.im_background);
        this.topContent = findViewById(R.id.ll_top_content);
        this.coordinatorLayout = findViewById(R.id.coordinator);
        this.buttonLayout = findViewById(R.id.rl_btn);
        // Reads resultStateView's text size, so it must run after the views are bound.
        applyTitleGradient();
        // Toolbar navigation behaves like the back key: it posts HandleDatas, then finishes.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanResultEvent.HandleDatas event = new ScanResultEvent.HandleDatas();
                EventBus.getDefault().post(event);
                ScanResultActivity.this.finish();
            }
        });
    }

    private void applyTitleGradient() {
        int startColor = ContextCompat.getColor(MyApp.getContext(), R.color.result_title_start);
        int endColor = ContextCompat.getColor(MyApp.getContext(), R.color.result_title_end);
        float height = this.resultStateView.getPaint().getTextSize();
        // Vertical gradient one text size tall, mirrored beyond that height.
        LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, height, startColor, endColor, Shader.TileMode.MIRROR);
        this.resultStateView.getPaint().setShader(gradient);
    }

    /**
     * Sets header text, colors and problemCount for the starting level. Counts leave out the
     * informational cards: for RISK with PRIVACY, SEARCH and VIRUS and no PERMISSION card, 3 - 1 =
     * 2 problems; DANGER lists carry no VIRUS card, so only a PERMISSION card is subtracted.
     */
    private void applyResultStyle() {
        switch (this.securityLevel) {
            case OPTIMIZABLE:
                showResultHeader(getLocalizedString(R.string.result_state_optimizable), getLocalizedString(R.string.result_state_optimizable), 0, true);
                setBaseColor(R.color.blue_main);
                this.rootView.setBackgroundColor(ContextCompat.getColor(MyApp.getContext(), R.color.blue_main));
                this.appBarLayout.setBackgroundColor(ContextCompat.getColor(MyApp.getContext(), R.color.blue_main));
                // OPTIMIZABLE shows no count (hideCount is true), so this value does not reach the
                // header.
                this.problemCount = 1;
                return;
            case RISK:
                if (this.noPermissionCard) {
                    this.problemCount = this.scanItems.size() - 1;
                } else {
                    this.problemCount = this.scanItems.size() - 2;
                }
                showResultHeader(getLocalizedString(R.string.result_state_risk), getLocalizedString(R.string.result_state_risk), this.problemCount, false);
                setBaseColor(R.color.yellow_main);
                this.rootView.setBackgroundColor(ContextCompat.getColor(MyApp.getContext(), R.color.yellow_main));
                this.appBarLayout.setBackgroundColor(ContextCompat.getColor(MyApp.getContext(), R.color.yellow_main));
                return;
            case DANGER:
                if (this.noPermissionCard) {
                    this.problemCount = this.scanItems.size();
                } else {
                    this.problemCount = this.scanItems.size() - 1;
                }
                showResultHeader(getLocalizedString(R.string.result_state_danger), getLocalizedString(R.string.result_state_danger), this.problemCount, false);
                setBaseColor(R.color.red_main);
                this.rootView.setBackgroundColor(ContextCompat.getColor(MyApp.getContext(), R.color.red_main));
                this.appBarLayout.setBackgroundColor(ContextCompat.getColor(MyApp.getContext(), R.color.red_main));
                return;
            default:
                return;
        }
    }

    private void showResultHeader(String topTitle, String bigResultTitle, int problemCount, boolean hideCount) {
        this.titleView.setText(topTitle);
        this.resultStateView.setText(bigResultTitle);
        // A hidden count is stored as 0 in the manager; the manager's count is updated only for
        // SECURITY_SCAN.
        if (hideCount || problemCount == 0) {
            this.problemsView.setVisibility(View.GONE);
            if (this.processType == AppEntity.ProcessType.SECURITY_SCAN) {
                this.scanManager.setProblemCount(0);
                return;
            }
            return;
        }
        this.problemsView.setText(problemCount + " " + getLocalizedString(R.string.result_top_problems_num));
        if (this.processType == AppEntity.ProcessType.SECURITY_SCAN) {
            this.scanManager.setProblemCount(problemCount);
        }
    }

    private void setBaseColor(int newColor) {
        this.currentColor = newColor;
        this.baseColor = newColor;
    }

    private void setupRecyclerView() {
        this.recyclerView = findViewById(R.id.result_desc);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter receives scanItems itself, which is why later removals notify it by
        // position.
        this.adapter = new ScanResultAdapter(this, this.scanItems, this.processType);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.processButton = findViewById(R.id.btn_process);
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visible cards are recorded only when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScanResultActivity.this.recordAnalysis(RecyclerViewUtils.getVisiblePositions(ScanResultActivity.this, ScanResultActivity.this.recyclerView));
                }
            }
        });
    }

    private void bindListeners() {
        this.whiteListLayout.setOnClickListener(this);
        this.processButton.setOnClickListener(this);
        // Maps the collapse to 0..1: with a total scroll range of 200, an offset of -50 gives
        // 0.25, so the top content is drawn at alpha 0.75.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / maxScroll;
                ScanResultActivity.this.updateTitleAlpha(percentage);
            }
        });
        this.adapter.setOnItemClickListener(new ScanResultAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, String tag) {
                // Clicks less than one second after the last accepted click are dropped.
                if (System.currentTimeMillis() - ScanResultActivity.this.lastClickTime >= 1000) {
                    ScanResultActivity.this.lastClickTime = System.currentTimeMillis();
                    // PRIVACY, BROWSING and SEARCH open screens whose results remove the card;
                    // CLIPBOARD and GARBAGE open a clean dialog; any other tag is ignored here.
                    if (tag.equals("PRIVACY")) {
                        Intent intent = new Intent(ScanResultActivity.this, UninstallAppActivity.class);
                        intent.putExtra(Constant.ProcessKey.ProcessType, ScanResultActivity.this.processType);
                        // The card is removed when this screen returns its request code.
                        ScanResultActivity.this.startActivityForResult(intent, ScanResultActivity.this.privacyRequestCode);
                        ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.PERMISSION);
                        return;
                    }
                    if (tag.equals("BROWSING")) {
                        Intent intent = new Intent(ScanResultActivity.this, BrowsingHistoryActivity.class);
                        ScanResultActivity.this.startActivityForResult(intent, ScanResultActivity.this.browsingRequestCode);
                        ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.BROWSING);
                        return;
                    }
                    if (tag.equals("SEARCH")) {
                        Intent intent = new Intent(ScanResultActivity.this, SearchHistoryActivity.class);
                        ScanResultActivity.this.startActivityForResult(intent, ScanResultActivity.this.searchRequestCode);
                        ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.SEARCH);
                        return;
                    }
                    if (tag.equals("CLIPBOARD")) {
                        ScanResultActivity.this.showCleanDialog(ScanResultActivity.this.clipboardRequestCode, tag);
                        ScanResultActivity.this.scanManager.handleClipboardClick();
                        ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.CLIP);
                    } else if (tag.equals("GARBAGE")) {
                        ScanResultActivity.this.showCleanDialog(ScanResultActivity.this.garbageRequestCode, tag);
                        ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.JUNK);
                    }
                }
            }
        });
        // Receives the action buttons on individual cards; index is the card's adapter position.
        this.adapter.setOnProcessDangerListener(new ScanResultAdapter.OnProcessDangerListener() {
            @Override
            public void onFinshed(String tag, int index) {
                if ("PROTECTION".equalsIgnoreCase(tag)) {
                    ScanManager.getInstance().enableProtection();
                    // cardAction is not set here; the card is removed by type after a short delay.
                    ScanResultActivity.this.removeItemsDelayed(tag);
                    ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.REAL_TIME_PROTECTION);
                    return;
                }
                if ("TROJAN".equalsIgnoreCase(tag)) {
                    ScanResultActivity.this.cardAction = true;
                    // The index is checked because the list may have shrunk since the card was
                    // bound.
                    if (index < ScanResultActivity.this.scanItems.size()) {
                        ScanResultActivity.this.currentIndex = index;
                        AppInfo info = (AppInfo) ScanResultActivity.this.scanItems.get(index).getData();
                        // The uninstall runs only for a package that is still installed; the
                        // outcome arrives as uninstallRequestCode.
                        if (info != null && PackageUtils.isInstalled(ScanResultActivity.this, info.getPackageName())) {
                            ScanResultActivity.this.uninstallPackage(info.getPackageName());
                            List<String> pkgNames = new ArrayList<>();
                            pkgNames.add(info.getPackageName());
                            ScanResultAnalytics.logTrojanAction("0", "0", pkgNames);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // The manager forgets the app and the card is removed at once, with no activity
                // result to wait for.
                if (tag.equalsIgnoreCase("TROJAN_FILE")) {
                    ScanResultActivity.this.cardAction = true;
                    if (index < ScanResultActivity.this.scanItems.size()) {
                        ScanResultActivity.this.currentIndex = index;
                        AppInfo info = (AppInfo) ScanResultActivity.this.scanItems.get(index).getData();
                        if (info == null) {
                            return;
                        }
                        List<String> pkgNames = new ArrayList<>();
                        pkgNames.add(info.getPackageName());
                        ScanResultAnalytics.logTrojanAction("0", "2", pkgNames);
                        ScanResultActivity.this.scanManager.removeVirusApp(info);
                    }
                    ScanResultActivity.this.removeItemAt(index);
                    return;
                }
                // The outcome arrives as usageRequestCode and is handled by
                // handleUsagePermissionResult, which removes this card by type because cardAction
                // is true.
                if (tag.equals("USEAGE")) {
                    ScanResultActivity.this.cardAction = true;
                    ScanResultActivity.this.requestUsageAccess(ScanResultActivity.this.usageRequestCode);
                    ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.USAGE);
                    ScanResultAnalytics.logUsageGuide("3");
                    return;
                }
                // cardAction is not set here. The result for appLockGuideRequestCode removes the
                // card whatever the result code.
                if (tag.equals("APPLOCK_ONE")) {
                    AppPreferences.getInstance().setAppLockerVisited(true);
                    ScanResultActivity.this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.LOCK_STATE, true);
                    Intent intent = new Intent(ScanResultActivity.this, AppLockerActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromScanResultUsageCard);
                    ScanResultActivity.this.startActivityForResult(intent, ScanResultActivity.this.appLockGuideRequestCode);
                    ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.APP_LOCK_GUIDE);
                    return;
                }
                if (tag.equals("APPLOCK_TWO")) {
                    ScanResultActivity.this.cardAction = true;
                    ScanResultActivity.this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.LOCKER_USAGE_STATE, true);
                    ScanResultActivity.this.requestUsageAccess(ScanResultActivity.this.appLockUsageRequestCode);
                    ScanResultAnalytics.logUsageGuide("3");
                    ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.APP_LOCK_USAGE);
                    return;
                }
                // cardAction is not set; the result removes the card by type only when the screen
                // returns its own request code.
                if (tag.equals("VULNERABILITY")) {
                    Intent intent = new Intent(ScanResultActivity.this, VulnerabilityDetailsActivity.class);
                    ScanResultActivity.this.startActivityForResult(intent, ScanResultActivity.this.vulnerabilityRequestCode);
                    ScanResultAnalytics.logItemClicked(LibConstants.AnalyseScanResultEnum.VULNERABILITY);
                }
            }

            @Override
            public void onIgnore(String tag, int index) {
                try {
                    if ("TROJAN".equals(tag)) {
                        if (index < ScanResultActivity.this.scanItems.size()) {
                            AppInfo info = (AppInfo) ScanResultActivity.this.scanItems.get(index).getData();
                            if (info != null) {
                                info.setType(DALConstants.AppType.IGNORED);
                                ScanResultActivity.this.scanManager.ignoreVirusApp(info);
                                List<String> pkgNames = new ArrayList<>();
                                pkgNames.add(info.getPackageName());
                                ScanResultAnalytics.logTrojanAction("0", "1", pkgNames);
                                ScanResultActivity.this.removeItemAt(index);
                            }
                        }
                    } else if ("USEAGE".equals(tag)) {
                        ScanResultActivity.this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID, false);
                        ScanResultActivity.this.removeItemsDelayed(tag);
                    } else if ("APPLOCK_TWO".equals(tag)) {
                        ScanResultActivity.this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.LOCKER_USAGE_STATE, false);
                        ScanResultActivity.this.removeItemsDelayed(tag);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void uninstallPackage(String pkgName) {
        // ACTION_DELETE with a package: URI opens the system uninstall prompt for that package.
        Uri packageURI = Uri.parse("package:" + pkgName);
        // The system uninstall screen reports back as uninstallRequestCode whether or not the user
        // confirmed, so onActivityResult checks whether the package is still installed.
        startActivityForResult(new Intent(Intent.ACTION_DELETE, packageURI), this.uninstallRequestCode);
    }

    /**
     * caller tells the dialog which kind of data it cleans; once it reports dataCleaned, every
     * card of that tag is removed.
     */
    private void showCleanDialog(int caller, final String tag) {
        ScanResultDialog dialog = new ScanResultDialog(this, caller);
        dialog.setProcessData(new ScanResultDialog.ProcessData() {
            @Override
            public void dataCleaned() {
                ScanResultActivity.this.removeItemsDelayed(tag);
            }
        });
        dialog.show();
    }

    private void startIntroAnimation() {
        // Toolbar and buttons keep their space but stay hidden until the intro
        // animation ends.
        this.toolbar.setVisibility(View.INVISIBLE);
        this.buttonLayout.setVisibility(View.INVISIBLE);
        if (this.securityLevel != VirusEntity.SecurityLevel.SAFETY) {
            // Message 0 runs the intro animation in the handler.
            this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * The whitelist row opens WhiteListActivity; the process button starts the chain again from
     * the first item.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_white_list:
                Intent intent = new Intent(this, WhiteListActivity.class);
                startActivity(intent);
                return;
            case R.id.btn_process:
                this.currentIndex = 0;
                processNextItem();
                ScanResultAnalytics.logProcessAllClicked();
                return;
            default:
                return;
        }
    }

    /**
     * Handles the item at currentIndex. Items that finish at once, or after a progress animation,
     * are removed, and checkEmptyMessage brings the next one. APPLOCK_TWO, USEAGE and TROJAN wait
     * for an activity result or a dialog callback instead. An empty list plays the exit animation.
     */
    private void processNextItem() {
        if (this.scanItems.size() == 0) {
            finishWithExitAnimation();
            if (this.processType.equals(AppEntity.ProcessType.DEEP_SCAN)) {
                ScanResultAnalytics.reportDeepScanProcessed();
                return;
            }
            return;
        }
        // If currentIndex is past the end, no item is handled, but HandleDatas is still posted.
        if (this.scanItems.size() > this.currentIndex) {
            this.recyclerView.scrollToPosition(this.currentIndex);
            String type = this.scanItems.get(this.currentIndex).getType();
            // During the chain the app-lock guide is not opened: its state is cleared and the card
            // removed.
            if (type.equals("APPLOCK_ONE")) {
                this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.LOCK_STATE, false);
                removeCurrentItem();
            } else if (type.equals("APPLOCK_TWO")) {
                // cardAction false lets the result continue the chain rather than remove only this
                // card.
                this.cardAction = false;
                // The chain pauses here; the appLockUsageRequestCode result calls
                // removeCurrentItem, which continues it.
                requestUsageAccess(this.appLockUsageRequestCode);
                ScanResultAnalytics.logUsageGuide("3");
            } else if (type.equals("VULNERABILITY")) {
                this.scanManager.handleVulnerability();
                this.handler.sendEmptyMessageDelayed(this.vulnerabilityMessage, 20L);
            } else if (type.equals("USEAGE")) {
                this.cardAction = false;
                // The chain waits on this dialog: Continue asks for usage access, whose result
                // continues it; Cancel clears the state and removes the card.
                ToUsageDialog dialog = new ToUsageDialog(this);
                dialog.setOnBtnClickListener(new ToUsageDialog.OnBtnClickListener() {
                    @Override
                    public void onContinue() {
                        ScanResultActivity.this.requestUsageAccess(ScanResultActivity.this.usageRequestCode);
                        ScanResultAnalytics.logUsageGuide("3");
                    }

                    @Override
                    public void onCancel() {
                        ScanResultActivity.this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID, false);
                        ScanResultActivity.this.removeCurrentItem();
                    }
                });
                dialog.show();
                ScanResultAnalytics.logUsageDialogShown("0");
            } else if (type.equals("PROTECTION")) {
                this.scanManager.enableProtection();
                removeCurrentItem();
            } else if (type.equals("TROJAN")) {
                this.cardAction = false;
                AppInfo info = (AppInfo) this.scanItems.get(this.currentIndex).getData();
                // The chain pauses until the uninstallRequestCode result, which removes the card
                // if the app is gone or moves to currentIndex + 1 if it is still installed.
                uninstallPackage(info.getPackageName());
                List<String> pkgNames = new ArrayList<>();
                pkgNames.add(info.getPackageName());
                ScanResultAnalytics.logTrojanAction("0", "0", pkgNames);
            } else if (type.equals("TROJAN_FILE")) {
                this.cardAction = false;
                AppInfo info = (AppInfo) this.scanItems.get(this.currentIndex).getData();
                // The file is deleted only if it exists, and the card is removed either way.
                String path = info.getFilePath();
                if (FileUtils.exists(path)) {
                    FileUtils.delete(path);
                }
                removeCurrentItem();
                List<String> pkgNames = new ArrayList<>();
                pkgNames.add(info.getPackageName());
                ScanResultAnalytics.logTrojanAction("0", "2", pkgNames);
            } else if (type.equals("PRIVACY")) {
                // Privacy risks are handled by the manager directly, using the method for the
                // process type, with no screen.
                if (this.processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
                    this.scanManager.handlePrivacyRisks();
                } else {
                    this.scanManager.handleDeepScanPrivacyRisks();
                }
                removeCurrentItem();
            } else if (type.equals("BROWSING")) {
                // Browsing, search and junk use the progress animation, which removes the card
                // after its last tick.
                this.scanManager.clearBrowsingHistory();
                this.handler.sendEmptyMessageDelayed(this.progressMessage, 20L);
            } else if (type.equals("SEARCH")) {
                this.scanManager.clearSearchHistory();
                this.handler.sendEmptyMessageDelayed(this.progressMessage, 20L);
            } else if (type.equals("CLIPBOARD")) {
                this.scanManager.clearClipboard();
                removeCurrentItem();
            } else if (type.equals("GARBAGE")) {
                this.scanManager.cleanGarbage();
                this.handler.sendEmptyMessageDelayed(this.progressMessage, 20L);
            } else if (type.equals("VIRUS") || type.equals("PERMISSION")) {
                removeCurrentItem();
            }
        }
        // Posted after every step, including the empty case.
        ScanResultEvent.HandleDatas event = new ScanResultEvent.HandleDatas();
        EventBus.getDefault().post(event);
    }

    /**
     * Hides the list and buttons, turns the backgrounds blue, and slides the app bar down by five
     * times its own height in 300 ms. setFillAfter keeps it off screen until the safety result
     * opens and this screen finishes.
     */
    private void finishWithExitAnimation() {
        // Whichever of the whitelist row and the toolbar is showing gets hidden.
        if (this.titleView.getVisibility() == View.VISIBLE) {
            this.whiteListLayout.setVisibility(View.INVISIBLE);
        } else {
            this.toolbar.setVisibility(View.INVISIBLE);
        }
        this.buttonLayout.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        this.rootView.setBackgroundResource(R.color.blue_main);
        this.appBarLayout.setBackgroundResource(R.color.blue_main);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 5.0f);
        animation.setDuration(300L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScanResultActivity.this.openSafetyResult(false);
                ScanResultActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setFillAfter(true);
        this.appBarLayout.startAnimation(animation);
        // Reset so a later chain starts from the first item.
        this.currentIndex = 0;
    }

    /**
     * Takes color resource ids and resolves them before animating; ArgbEvaluator blends each
     * channel rather than the raw int. Equal ids start no animation.
     */
    private void animateBackgroundColor(View view, int duration, int fromColor, int toColor) {
        if (fromColor != toColor) {
            ObjectAnimator fadeAnim = ObjectAnimator.ofInt(view, "backgroundColor", new int[]{ContextCompat.getColor(MyApp.getContext(), fromColor), ContextCompat.getColor(MyApp.getContext(), toColor)});
            fadeAnim.setDuration(duration);
            fadeAnim.setEvaluator(new ArgbEvaluator());
            fadeAnim.start();
        }
    }

    /**
     * Removes the item at currentIndex and posts checkEmptyMessage after 250 ms, which processes
     * whatever now sits at that index. The message is posted even when nothing was removed, and
     * exceptions are swallowed.
     */
    private void removeCurrentItem() {
        try {
            if (this.currentIndex >= 0 && this.currentIndex < this.scanItems.size()) {
                this.scanItems.remove(this.currentIndex);
                this.adapter.notifyItemRemoved(this.currentIndex);
            }
            // A full refresh follows the positional notify so that bound cards rebind with their
            // new positions.
            this.adapter.notifyDataSetChanged();
            this.handler.sendEmptyMessageDelayed(this.checkEmptyMessage, 250L);
            // Header and color change use the same 250 ms as the next step of the chain.
            refreshAfterRemoval(250);
        } catch (Exception e) {
        }
    }

    // Items are added in order of severity, so the first one decides the level
    private VirusEntity.SecurityLevel computeSecurityLevel() {
        // Stays null for an empty list, which leaves the level comparisons in the refresh methods
        // with no match.
        VirusEntity.SecurityLevel level = null;
        Iterator<ScanResultItem> it = this.scanItems.iterator();
        if (it.hasNext()) {
            ScanResultItem item = it.next();
            if (item.getType().equals("PROTECTION") || item.getType().equals("TROJAN_FILE") || item.getType().equals("TROJAN") || item.getType().equals("USEAGE") || item.getType().equals("APPLOCK_ONE") || item.getType().equals("APPLOCK_TWO") || item.getType().equals("VULNERABILITY")) {
                level = VirusEntity.SecurityLevel.DANGER;
            } else if (item.getType().equals("PRIVACY") || item.getType().equals("BROWSING") || item.getType().equals("SEARCH") || item.getType().equals("CLIPBOARD")) {
                level = VirusEntity.SecurityLevel.RISK;
            } else if (item.getType().equals("GARBAGE")) {
                level = VirusEntity.SecurityLevel.OPTIMIZABLE;
            } else {
                // VIRUS and PERMISSION cards, when first, mean nothing actionable is left.
                level = VirusEntity.SecurityLevel.SAFETY;
            }
        }
        return level;
    }

    /**
     * Used after removeCurrentItem. From DANGER: OPTIMIZABLE turns blue; DANGER and RISK recount,
     * and RISK keeps the red color with the risk title. From RISK: OPTIMIZABLE turns blue, RISK
     * recounts minus the VIRUS card. Other starting levels leave the header as is.
     */
    private void refreshAfterRemoval(int delay) {
        VirusEntity.SecurityLevel level = computeSecurityLevel();
        if (this.processType == AppEntity.ProcessType.SECURITY_SCAN) {
            this.scanManager.setSecurityLevel(level);
        }
        if (this.securityLevel == VirusEntity.SecurityLevel.DANGER) {
            if (level == VirusEntity.SecurityLevel.OPTIMIZABLE) {
                switchToOptimizable(delay);
                return;
            } else if (level == VirusEntity.SecurityLevel.DANGER) {
                showSummaryState(true);
                return;
            } else {
                if (level == VirusEntity.SecurityLevel.RISK) {
                    showSummaryState(false);
                    return;
                }
                return;
            }
        }
        if (this.securityLevel == VirusEntity.SecurityLevel.RISK) {
            if (level == VirusEntity.SecurityLevel.OPTIMIZABLE) {
                switchToOptimizable(delay);
            } else if (level == VirusEntity.SecurityLevel.RISK) {
                updateRiskState(delay, false, false);
            }
        }
    }

    /**
     * Used after removal by type or position. Unlike refreshAfterRemoval, DANGER to RISK fades to
     * yellow and counts with only the PERMISSION card subtracted, and a SAFETY result also
     * switches to the blue OPTIMIZABLE header. An OPTIMIZABLE start changes nothing.
     */
    private void refreshAfterCleanup(int delay) {
        VirusEntity.SecurityLevel level = computeSecurityLevel();
        if (this.processType == AppEntity.ProcessType.SECURITY_SCAN) {
            this.scanManager.setSecurityLevel(level);
        }
        if (this.securityLevel == VirusEntity.SecurityLevel.DANGER) {
            if (level == VirusEntity.SecurityLevel.DANGER) {
                showSummaryState(true);
                return;
            }
            if (level == VirusEntity.SecurityLevel.RISK) {
                updateRiskState(delay, true, true);
                return;
            } else if (level == VirusEntity.SecurityLevel.OPTIMIZABLE) {
                switchToOptimizable(delay);
                return;
            } else {
                if (level == VirusEntity.SecurityLevel.SAFETY) {
                    switchToOptimizable(delay);
                    return;
                }
                return;
            }
        }
        if (this.securityLevel == VirusEntity.SecurityLevel.RISK) {
            if (level == VirusEntity.SecurityLevel.RISK) {
                updateRiskState(delay, false, false);
                return;
            } else if (level == VirusEntity.SecurityLevel.OPTIMIZABLE) {
                switchToOptimizable(delay);
                return;
            } else {
                if (level == VirusEntity.SecurityLevel.SAFETY) {
                    switchToOptimizable(delay);
                    return;
                }
                return;
            }
        }
        if (this.securityLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
        }
    }

    /**
     * Counts every card except a PERMISSION card; no VIRUS card is subtracted because DANGER lists
     * never carry one.
     */
    private void showSummaryState(boolean isDanger) {
        int titleRes;
        if (isDanger) {
            titleRes = R.string.result_state_danger;
        } else {
            titleRes = R.string.result_state_risk;
        }
        int count;
        if (this.noPermissionCard) {
            count = this.scanItems.size();
        } else {
            count = this.scanItems.size() - 1;
        }
        showResultHeader(getLocalizedString(titleRes), getLocalizedString(titleRes), count, false);
    }

    /**
     * startYellow fades from the current color to yellow over delay ms. hasPermissionCheck marks a
     * list that started at DANGER and so has no VIRUS card, and only the PERMISSION card is
     * subtracted; otherwise the VIRUS card is subtracted too, e.g. 4 cards with a PERMISSION card
     * gives 4 - 2 = 2.
     */
    private void updateRiskState(int delay, boolean startYellow, boolean hasPermissionCheck) {
        if (startYellow) {
            animateBackgroundColor(this.rootView, delay, this.currentColor, R.color.yellow_main);
            animateBackgroundColor(this.appBarLayout, delay, this.currentColor, R.color.yellow_main);
            this.currentColor = R.color.yellow_main;
        }
        int count;
        if (hasPermissionCheck) {
            if (this.noPermissionCard) {
                count = this.scanItems.size();
            } else {
                count = this.scanItems.size() - 1;
            }
        } else if (this.noPermissionCard) {
            count = this.scanItems.size() - 1;
        } else {
            count = this.scanItems.size() - 2;
        }
        showResultHeader(getLocalizedString(R.string.result_state_risk), getLocalizedString(R.string.result_state_risk), count, false);
    }

    /**
     * Fades both backgrounds to blue and hides the problem count, storing 0 in the manager for
     * SECURITY_SCAN.
     */
    private void switchToOptimizable(int delay) {
        animateBackgroundColor(this.rootView, delay, this.currentColor, R.color.blue_main);
        animateBackgroundColor(this.appBarLayout, delay, this.currentColor, R.color.blue_main);
        this.currentColor = R.color.blue_main;
        showResultHeader(getLocalizedString(R.string.result_state_optimizable), getLocalizedString(R.string.result_state_optimizable), 0, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The browsing, search, privacy and vulnerability screens report completion by returning
        // their request code as the result code.
        switch (requestCode) {
            case browsingRequestCode:
                if (resultCode == requestCode) {
                    removeItemsDelayed("BROWSING");
                    return;
                }
                return;
            case searchRequestCode:
                if (resultCode == requestCode) {
                    removeItemsDelayed("SEARCH");
                    return;
                }
                return;
            case privacyRequestCode:
                if (resultCode == requestCode) {
                    // The PRIVACY card is refreshed even when the screen did not report
                    // completion, so it shows the manager's current app list.
                    removeItemsDelayed("PRIVACY");
                }
                refreshPrivacyItem();
                return;
            case uninstallRequestCode:
                // The uninstall prompt was started either by a card, which set currentIndex to
                // that card, or by the chain.
                if (this.scanItems.size() > this.currentIndex) {
                    ScanResultItem item = this.scanItems.get(this.currentIndex);
                    if (item.getType().equalsIgnoreCase("TROJAN")) {
                        final AppInfo info = (AppInfo) item.getData();
                        // Still installed: the user cancelled the uninstall
                        if (PackageUtils.isInstalled(this, info.getPackageName())) {
                            // The chain skips the kept app and moves on; a card action just resets
                            // the index.
                            if (!this.cardAction) {
                                this.currentIndex++;
                                processNextItem();
                                return;
                            } else {
                                this.currentIndex = 0;
                                return;
                            }
                        }
                        // The app is gone: the manager forgets it, and after 500 ms a card action
                        // removes just that card while the chain removes it and continues.
                        this.scanManager.removeVirusApp(info);
                        this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ScanResultActivity.this.cardAction) {
                                    ScanResultActivity.this.removeItemAt(ScanResultActivity.this.currentIndex);
                                    ScanResultActivity.this.currentIndex = 0;
                                    return;
                                }
                                ScanResultActivity.this.removeCurrentItem();
                            }
                        }, 500L);
                        return;
                    }
                    return;
                }
                return;
            case usageRequestCode:
                handleUsagePermissionResult(this.usageRequestCode, "USEAGE");
                return;
            case appLockGuideRequestCode:
                // Removed whatever the result code, once the app lock screen returns.
                removeItemsDelayed("APPLOCK_ONE");
                return;
            case appLockUsageRequestCode:
                handleUsagePermissionResult(this.appLockUsageRequestCode, "APPLOCK_TWO");
                return;
            case vulnerabilityRequestCode:
                if (resultCode == requestCode) {
                    this.scanManager.handleVulnerability();
                    removeItemsDelayed("VULNERABILITY");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Updates the card only when it is bound on screen as a PrivacyViewHolder; an off-screen card
     * picks up new data when it is bound again.
     */
    private void refreshPrivacyItem() {
        if (findPrivacyIndex() != -1) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(findPrivacyIndex());
            if (holder instanceof ScanResultAdapter.PrivacyViewHolder) {
                this.adapter.updatePrivacyItem(this.scanManager.getPrivacyRiskApps(), findPrivacyIndex());
            }
        }
    }

    /**
     * Returns the first PRIVACY position, or -1 when there is none.
     */
    private int findPrivacyIndex() {
        int index = -1;
        int i = 0;
        while (true) {
            if (i >= this.scanItems.size()) {
                break;
            }
            if (!this.scanItems.get(i).getType().equals("PRIVACY")) {
                i++;
            } else {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Waits 350 ms for privacy, history and trojan cards and 200 ms for others, then removes every
     * card of the type and posts HandleDatas. When only VIRUS and PERMISSION cards remain,
     * processNextItem removes them in turn through the chain, and the empty list triggers the exit
     * animation.
     */
    private void removeItemsDelayed(final String type) {
        int delayMs;
        if (type.equals("PRIVACY") || type.equals("SEARCH") || type.equals("BROWSING") || type.equals("TROJAN") || type.equals("TROJAN_FILE")) {
            delayMs = 350;
        } else {
            delayMs = 200;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanResultActivity.this.removeItemsByType(type);
                ScanResultEvent.HandleDatas event = new ScanResultEvent.HandleDatas();
                EventBus.getDefault().post(event);
                if (ScanResultActivity.this.countRemainingItems() == 0) {
                    ScanResultActivity.this.processNextItem();
                }
            }
        }, delayMs);
    }

    // Counts the items left, not counting the informational VIRUS and PERMISSION cards
    private int countRemainingItems() {
        int count = this.scanItems.size();
        for (ScanResultItem item : this.scanItems) {
            if (item.getType() == "PERMISSION" || item.getType() == "VIRUS") {
                count--;
            }
        }
        // Clamped so the result is never negative.
        if (count < 0) {
            return 0;
        }
        return count;
    }

    private void removeItemsByType(String type) {
        int i = 0;
        while (i < this.scanItems.size()) {
            if (this.scanItems.get(i).getType().equals(type)) {
                this.scanItems.remove(i);
                this.adapter.notifyItemRemoved(i);
                // The header is refreshed after each removed card.
                refreshAfterCleanup(250);
            }
            i++;
        }
        // One full refresh 250 ms later, after the removal animations have run.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanResultActivity.this.adapter.notifyDataSetChanged();
            }
        }, 250L);
    }

    /**
     * index must be a valid position in scanItems. Unlike removeCurrentItem, this does not post
     * checkEmptyMessage; processing resumes once nothing but VIRUS and PERMISSION cards remain.
     */
    private void removeItemAt(int index) {
        this.scanItems.remove(index);
        this.adapter.notifyItemRemoved(index);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks the adapter to refresh its views before the full rebind.
                ScanResultActivity.this.adapter.setNeedRefresh(true);
                ScanResultActivity.this.adapter.notifyDataSetChanged();
            }
        }, 250L);
        refreshAfterCleanup(250);
        ScanResultEvent.HandleDatas event = new ScanResultEvent.HandleDatas();
        EventBus.getDefault().post(event);
        if (countRemainingItems() == 0) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScanResultActivity.this.processNextItem();
                }
            }, 250L);
        }
    }

    private String getLocalizedString(int id) {
        return getResources().getString(id);
    }

    /**
     * While the app bar is not fully collapsed, the top content fades with the collapse and the
     * toolbar title stays hidden; at full collapse (1.0) the content is transparent and the title
     * shows.
     */
    private void updateTitleAlpha(float alpha) {
        if (alpha >= 0.0f && alpha < 1.0f) {
            this.topContent.setAlpha(1.0f - alpha);
            this.titleView.setVisibility(View.INVISIBLE);
        } else {
            this.topContent.setAlpha(0.0f);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the task does not run against a destroyed screen.
        if (this.pendingTask != null) {
            this.pendingTask.cancel();
        }
        super.onDestroy();
        if (this.handler != null) {
            // Drops pending progress messages, delayed removals and the permission poller, so none
            // of them runs after destroy.
            this.handler.removeCallbacksAndMessages(null);
        }
        // Viewed card kinds are reported once, when the screen closes.
        if (this.analysisResults.size() > 0) {
            ScanResultAnalytics.logViewedItems(this.analysisResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns true, so none reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ScanResultEvent.HandleDatas handledEvent = new ScanResultEvent.HandleDatas();
            EventBus.getDefault().post(handledEvent);
            finish();
        }
        return true;
    }

    /**
     * Used for process types other than SECURITY_SCAN: any virus app gives DANGER, otherwise any
     * privacy-risk app gives RISK, otherwise SAFETY; OPTIMIZABLE never results.
     */
    public VirusEntity.SecurityLevel computeInitialSecurityLevel() {
        VirusEntity.SecurityLevel level = VirusEntity.SecurityLevel.SAFETY;
        if (this.scanManager.getVirusApps().size() > 0) {
            return VirusEntity.SecurityLevel.DANGER;
        }
        if (this.scanManager.getPrivacyRiskApps().size() > 0) {
            return VirusEntity.SecurityLevel.RISK;
        }
        return level;
    }

    // Remembers which kinds of items were shown on screen, reported when the screen closes
    private void recordAnalysis(List<Integer> analysis) {
        // record is not reset for each position, so a VIRUS or PERMISSION card repeats the
        // previous kind, or NONE when it comes first; contains keeps each kind once.
        LibConstants.AnalyseScanResultEnum record = LibConstants.AnalyseScanResultEnum.NONE;
        for (int i = 0; i < analysis.size(); i++) {
            int position = analysis.get(i).intValue();
            // Visible positions past the end of the list end the loop.
            if (position >= this.scanItems.size()) {
                break;
            }
            String type = this.scanItems.get(position).getType();
            if (type.equals("PROTECTION")) {
                record = LibConstants.AnalyseScanResultEnum.REAL_TIME_PROTECTION;
            } else if (type.equals("TROJAN") || type.equals("TROJAN_FILE")) {
                record = LibConstants.AnalyseScanResultEnum.TORJAN;
            } else if (type.equals("PRIVACY")) {
                record = LibConstants.AnalyseScanResultEnum.PERMISSION;
            } else if (type.equals("BROWSING")) {
                record = LibConstants.AnalyseScanResultEnum.BROWSING;
            } else if (type.equals("SEARCH")) {
                record = LibConstants.AnalyseScanResultEnum.SEARCH;
            } else if (type.equals("CLIPBOARD")) {
                record = LibConstants.AnalyseScanResultEnum.CLIP;
            } else if (type.equals("GARBAGE")) {
                record = LibConstants.AnalyseScanResultEnum.JUNK;
            } else if (type.equals("USEAGE")) {
                record = LibConstants.AnalyseScanResultEnum.USAGE;
            } else if (type.equals("APPLOCK_ONE")) {
                record = LibConstants.AnalyseScanResultEnum.APP_LOCK_GUIDE;
            } else if (type.equals("APPLOCK_TWO")) {
                record = LibConstants.AnalyseScanResultEnum.APP_LOCK_USAGE;
            } else if (type.equals("VULNERABILITY")) {
                record = LibConstants.AnalyseScanResultEnum.VULNERABILITY;
            }
            if (!this.analysisResults.contains(record)) {
                this.analysisResults.add(record);
            }
        }
    }

    private void requestUsageAccess(int requestCode) {
        // The handler and permissionPoller are passed so the helper can start polling; the outcome
        // comes back to onActivityResult under requestCode.
        CommonUtils.requestUsageStatsPermission(this, "", this.handler, this.permissionPoller, requestCode);
    }

    /**
     * Stops polling before bringing this ScanResultActivity back to the front.
     */
    private void restartActivity() {
        this.handler.removeCallbacks(this.permissionPoller);
        Intent intent = new Intent(this, ScanResultActivity.class);
        // Carries this screen's extras, so a new instance knows its process type.
        intent.putExtras(getIntent());
        // With both flags, an instance already in the task is reused and any activities above it
        // are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Stops polling, then stores in the manager whether usage access was granted, for the state
     * that matches the request code. A card action removes the card by type; the chain removes the
     * current item and continues. Where usage stats are unsupported, nothing is stored or removed.
     */
    private void handleUsagePermissionResult(int requestCode, String itemType) {
        this.handler.removeCallbacks(this.permissionPoller);
        if (CommonUtils.isUsageStatsSupported(this)) {
            if (!CommonUtils.hasUsageStatsPermission(this)) {
                switch (requestCode) {
                    case usageRequestCode:
                        this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID, false);
                        break;
                    case appLockUsageRequestCode:
                        this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.LOCKER_USAGE_STATE, false);
                        break;
                }
            } else {
                switch (requestCode) {
                    case usageRequestCode:
                        this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID, true);
                        break;
                    case appLockUsageRequestCode:
                        this.scanManager.setSpecialScanState(ScanManager.SpecailScanType.LOCKER_USAGE_STATE, true);
                        break;
                }
            }
            if (this.cardAction) {
                removeItemsDelayed(itemType);
            } else {
                removeCurrentItem();
            }
        }
    }
}
