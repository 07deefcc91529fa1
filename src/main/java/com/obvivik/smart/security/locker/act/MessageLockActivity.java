/*
 * Lists messages from NotiMsgManager grouped by app, with a built-in safety tip group, and lets
 * the user clear them. With the message locker preference off, it redirects to a recommendation
 * screen; otherwise onCreate sets up EventBus, views, the list, the overlay permission check and a
 * receiver. refreshList rebuilds msgList from the tip and the manager's map, sorted by time, and
 * each refresh is followed by message 0 on uiHandler, which expands the groups and redraws.
 * Lacking overlay permission, it requests it, overlays a toast and polls every 500 ms, relaunching
 * once permission is granted.
 */
package com.obvivik.smart.security.locker.act;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.supo.applock.constant.Constant;
import com.supo.applock.entity.MsgDetailInfo;
import com.supo.applock.entity.NotiMsgInfo;
import com.supo.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ads.appnext.BaseActivity;
import de.greenrobot.event.EventBus;
import ads.appnext.ExitDialog;
import ads.appnext.GuideDialog;
import ads.appnext.IconCache;
import android.support.v4.content.ContextCompat;
import ads.appnext.LockerConfig;
import ads.appnext.MsgListAdapter;
import ads.appnext.MsgTimeComparator;
import ads.appnext.NotiMsgManager;
import ads.appnext.OverlayPermissionUtil;
import ads.appnext.PasswordDialog;
import com.obvivik.smart.security.R;
import ads.appnext.Analytics;
import ads.appnext.ToastView;

import org.nt.notifylib.view.PermissionToastView;

public class MessageLockActivity extends BaseActivity implements View.OnClickListener {

    public ExpandableListView listView;

    View headerView;
    View button;
    RelativeLayout animationContainer;
    LottieAnimationView animationView;

    /**
     * The one list the adapter holds: refreshList clears and refills it in place, so
     * notifyDataSetChanged is enough and the adapter is never rebuilt.
     */
    List<NotiMsgInfo> msgList;
    /**
     * The app's own safety-tip group; null once the tips are dismissed, which keeps it out of
     * every later refresh.
     */
    NotiMsgInfo selfMsgInfo;
    Drawable defaultIcon;

    MsgListAdapter adapter;

    /**
     * The overlay currently in the window manager, or null; the dismiss listener clears it, and
     * onDestroy removes it if still present.
     */
    PermissionToastView permissionToast;

    BroadcastReceiver receiver;

    private ProgressBar progressBar;

    private Toolbar toolbar;

    private ExitDialog exitDialog;

    /**
     * Removing its own callbacks first keeps only one pending copy even if it is posted again; it
     * reposts every 500 ms until permission is granted.
     */
    Runnable checkPermissionRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(checkPermissionRunnable);
            if (!OverlayPermissionUtil.isPermissionGranted(getApplicationContext())) {
                handler.postDelayed(checkPermissionRunnable, 500);
            } else {
                handler.removeCallbacks(checkPermissionRunnable);
                restartActivity();
            }
        }
    };

    /**
     * Drives the permission polling and the delayed toast; it is separate from uiHandler, and
     * onDestroy empties both.
     */
    Handler handler = new Handler();

    MsgListAdapter.MsgItemClickListener itemClickListener = new MsgListAdapter.MsgItemClickListener() {
        @Override
        public void onItemClick(int groupPosition, int childPosition) {
            String pkgName = msgList.get(groupPosition).getPkgName();
            // Only child rows (childPosition other than -1) in the group whose package is this app
            // open message settings; other apps' rows do nothing here.
            if (childPosition != -1 && pkgName.equalsIgnoreCase(getPackageName())) {
                MsgSettingActivity.start(MessageLockActivity.this);
            }
        }
    };

    void checkOverlayPermission() {
        if (!OverlayPermissionUtil.isPermissionGranted(getApplicationContext())) {
            requestOverlayPermission();
        } else {
            // With permission already granted, the list is shown at once; otherwise the list
            // update comes from restartActivity once permission appears.
            updateList();
        }
    }

    void requestOverlayPermission() {
        OverlayPermissionUtil.requestPermission(this);
        // Waits one second after opening the permission request before overlaying the guidance
        // toast; the isFinishing check avoids adding a window for a closing activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showToastAndCheck();
                }
            }
        }, 1000);
    }

    private void restartActivity() {
        if (!isFinishing()) {
            Intent intent = new Intent(MessageLockActivity.this, MessageLockActivity.class);
            // NEW_TASK is needed because the application context starts it; CLEAR_TOP clears
            // activities above an existing instance in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            showGuideDialog();
            // Sends the list update the permission-less path of checkOverlayPermission skipped.
            uiHandler.sendEmptyMessage(0);
        }
    }

    void showGuideDialog() {
        new GuideDialog(this).show();
    }


    private void onAnimationFinished() {
        // The guard stops an animation ending during teardown from clearing messages and launching
        // the main screen.
        if (!isFinishing()) {
            NotiMsgManager.getInstance().clearAll();
            jumpToMain();
        }
    }

    private void playAnimation() {
        animationContainer.setVisibility(View.VISIBLE);
        // Progress goes back to 0 so a replay starts from the beginning.
        animationView.setProgress(0f);
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    void initData() {
        // An existing list is kept, since the adapter built below must hold this same instance.
        if (msgList == null) {
            msgList = new ArrayList<>();
        }

        defaultIcon = ContextCompat.getDrawable(this, R.drawable.default_trojan_icon);

        if (!PreferenceManager.getInstance().isSafeTipsDismissed()) {
            selfMsgInfo = new NotiMsgInfo();
            selfMsgInfo.setPkgName(getPackageName());
            selfMsgInfo.setAppName(getString(R.string.app_name));
            Drawable icon = ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
            selfMsgInfo.setAppIcon(icon);

            List<MsgDetailInfo> msgDetailInfos = new ArrayList<>();
            MsgDetailInfo info = new MsgDetailInfo();
            // The tip is dated 9,999,999 ms (about 2.8 hours) after the current time, giving it a
            // post time later than current messages.
            info.setPostTime(System.currentTimeMillis() + 9999999);
            info.setTitle(getString(R.string.msg_safe_tips_title));
            info.setContent(getString(R.string.msg_safe_tips_content));
            msgDetailInfos.add(info);
            selfMsgInfo.setMsgDetailInfos(msgDetailInfos);
        }


        // Must run before the adapter is created, so the list already holds the tip and the stored
        // messages.
        refreshList();

        adapter = new MsgListAdapter(MessageLockActivity.this, msgList, itemClickListener);
        listView.setAdapter(adapter);
        // Posted rather than called, so group expansion happens after this call returns and the
        // adapter is attached.
        uiHandler.sendEmptyMessage(0);
    }

    public void showPermissionToast(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        final PermissionToastView toastView = new PermissionToastView(context);
        // Kept so onDestroy can remove the overlay if the activity dies before the user dismisses
        // it.
        permissionToast = toastView;
        toastView.setOnPopViewDimissListener(new ToastView.ToastDismissListener() {
            @Override
            public void onDismiss() {
                windowManager.removeView(toastView);
                permissionToast = null;
            }
        });
        windowManager.addView(toastView, layoutParams);
    }

    public void showToastAndCheck() {
        showPermissionToast(this);
        // Polling starts right away; checkPermissionRunnable then reposts itself until permission
        // is granted.
        handler.post(checkPermissionRunnable);
    }

    @Override
    protected void handleIntent(Intent intent) {
        refreshList();
        uiHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceManager.getInstance().isMsgLockerEnabled()) {
            MsgLockerRecommendActivity.start(MessageLockActivity.this);
            finish();
        } else {
            // Order matters: initViews adds the header and finds listView before initData attaches
            // the adapter to it, and the list must exist before the permission check may call
            // updateList.
            EventBus.getDefault().register(this);
            setContentView(R.layout.activity_message_lock);
            initViews();
            initData();
            checkOverlayPermission();
            registerMsgReceiver();
            onInitFinished();
        }

    }

    void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.switch_layout, null);

        TextView textView = headerView.findViewById(R.id.tv_title);
        textView.setText(getString(R.string.msg_head_title));
        // The switch starts from the stored preference and writes each toggle straight back.
        boolean isChecked = PreferenceManager.getInstance().isMsgLockSwitchOn();
        SwitchCompat switchCompat = headerView.findViewById(R.id.switchCompat);
        switchCompat.setChecked(isChecked);
        switchCompat.setVisibility(View.VISIBLE);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                PreferenceManager.getInstance().setMsgLockSwitchOn(isCheck);
            }
        });
        listView.addHeaderView(headerView);
    }

    /**
     * EventBus calls this on the main thread for each posted MsgDetailInfo; the event's contents
     * are ignored, and the whole list is rebuilt from NotiMsgManager.
     */
    public void onEventMainThread(MsgDetailInfo msgInfo) {
        refreshList();
        uiHandler.sendEmptyMessage(0);
    }

    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled; every refresh path sends it, so expansion and
            // redraw happen on the main thread in one place.
            switch (msg.what) {
                case 0:
                    updateList();
                    break;
            }

        }
    };

    /**
     * Returns null when the package is not installed, since NameNotFoundException is swallowed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Drawable drawable = null;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            drawable = appInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return drawable;
    }

    /**
     * Checks IconCache by package name first and asks PackageManager only on a miss; only non-null
     * icons are cached, so an unknown package is looked up again on each call and yields null.
     */
    public Drawable loadIcon(Context context, String packageName) {
        Drawable drawable = null;
        drawable = IconCache.getInstance().getCache().get(packageName);
        if (drawable == null) {
            try {
                Drawable appIcon = getAppIcon(context, packageName);
                if (appIcon != null) {
                    drawable = appIcon;
                    IconCache.getInstance().getCache().put(packageName, drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return drawable == null ? null : drawable;
    }

    void refreshList() {
        // Nothing happens until initData has created the list.
        if (msgList != null) {
            msgList.clear();
            // The tip group goes in first but is sorted with the rest; once the tips are
            // dismissed, selfMsgInfo is null and the group drops out.
            if (selfMsgInfo != null) {
                msgList.add(selfMsgInfo);
            }

            Map<String, NotiMsgInfo> msgMaps = NotiMsgManager.getInstance().getMessages();
            if (msgMaps != null) {
                Collection<NotiMsgInfo> msgInfos = msgMaps.values();
                Iterator<NotiMsgInfo> iterator = msgInfos.iterator();
                while (iterator.hasNext()) {
                    NotiMsgInfo info = iterator.next();
                    Drawable icon = info.getAppIcon();
                    // Only missing icons are loaded, and the result is written back onto the
                    // message info, so later refreshes skip the lookup unless it came back null.
                    if (icon == null) {
                        icon = loadIcon(this, info.getPkgName());
                    }
                    info.setAppIcon(icon);
                    msgList.add(info);
                }
            }

            MsgTimeComparator msgTimeComparator = new MsgTimeComparator();
            // Ordering across groups comes only from MsgTimeComparator, so the map's iteration
            // order does not matter.
            Collections.sort(msgList, msgTimeComparator);
        }

    }

    private void registerMsgReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("ACTION_RECEIVE_MSG_LOCKER_DATA".equals(action)) {
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECEIVE_MSG_LOCKER_DATA");
        // On API 33 and later, the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterMsgReceiver() {
        // The null check covers the path where onCreate returned early and never registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Teardown order: event bus, then receiver, then pending UI messages and permission checks, then
     * overlay, dialog and animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterMsgReceiver();
        uiHandler.removeCallbacksAndMessages(null);
        // Emptying both handlers stops the permission poll from reposting and drops pending list
        // updates, either of which would touch a destroyed activity's views.
        handler.removeCallbacksAndMessages(null);
        if (permissionToast != null) {

            try {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // removeView throws if the view is no longer attached; the exception is caught so
                // teardown continues.
                windowManager.removeView(permissionToast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
    }

    public void initViews() {
        animationContainer = findViewById(R.id.animation_vp);
        animationView = findViewById(R.id.animation_view);
        animationView.setScale(1.6f);

        listView = findViewById(R.id.lv_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.progress_main);
        button = findViewById(R.id.bt_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing selfMsgInfo and saving the dismissal keeps the tip out of later
                // refreshes and future launches; the animation end then clears messages and
                // leaves.
                selfMsgInfo = null;
                PreferenceManager.getInstance().dismissSafeTips();
                playAnimation();
            }
        });
        initHeader();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed: Back goes through handleExit, and other keys are dropped instead
        // of passed to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleExit();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Registers for NotiMsgManager updates once the page is shown and records that the screen
        // was visited.
        NotiMsgManager.getInstance().addListener(this);
        PreferenceManager.getInstance().setMsgLockVisited(true);
    }

    void showPasswordDialog() {
        // Without a stored security password, the user is sent to set one instead of seeing the
        // dialog.
        if (PreferenceManager.getInstance().hasSecurityPassword()) {
            passwordDialog = new PasswordDialog(MessageLockActivity.this, passwordCallback);
            passwordDialog.setCanceledOnTouchOutside(false);
            passwordDialog.show();
        } else {
            goToSetPassword();
        }
    }

    public void goToSetPassword() {
        Intent intent = new Intent();
        intent.putExtra("isFromGuide", true);
        intent.putExtra(Constant.IS_FORGOT_PWD_PAGE, true);
        intent.setClass(MessageLockActivity.this, SetPwdActivity.class);
        startActivityForResult(intent, 0);
    }

    public void handleExit() {
        // Exit is immediate when app lock is on or the dialog was shown before; the flag is saved
        // when the dialog is created, so the dialog appears at most once.
        if (PreferenceManager.getInstance().isAppLockEnabled()) {
            finish();
        } else if (PreferenceManager.getInstance().isExitDialogShown()) {
            finish();
        } else {
            if (exitDialog == null) {
                PreferenceManager.getInstance().setExitDialogShown(true);
                // Analytics events "0", "1" and "2" are logged when the dialog is shown, cancelled
                // and confirmed.
                exitDialog = new ExitDialog(this, new ExitDialog.ExitDialogListener() {
                    @Override
                    public void onConfirm() {
                        Analytics.getInstance().logEvent("2");
                        showPasswordDialog();
                    }

                    @Override
                    public void onCancel() {
                        Analytics.getInstance().logEvent("1");
                        finish();
                    }
                });
            }

            if (!exitDialog.isShowing()) {
                Analytics.getInstance().logEvent("0");
                exitDialog.show();
            }
        }
    }

    void jumpToMain() {
        try {
            // The target class comes from LockerConfig; any failure to build or start the intent
            // still finishes this activity.
            Intent intent = new Intent(MessageLockActivity.this,
                    LockerConfig.getInstance().getJumpTargetClass());
            // msgList is this activity's own list, so clearing NotiMsgManager just before does not
            // change this count of displayed groups.
            intent.putExtra("listSize", msgList.size());
            intent.putExtra(Constant.JUMP_TO_LOCK_TARGET, 113);
            intent.putExtra(Constant.JUMP_TO_LOCK_TARGET_ISFROM, 1000);
            startActivity(intent);
            // Zero animations make the switch to the target instant.
            overridePendingTransition(0, 0);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    public void updateList() {
        if (msgList != null) {
            // Every group index is expanded on each update, so all apps' messages show open after
            // a refresh.
            for (int i = 0; i < msgList.size(); i++) {
                listView.expandGroup(i);
            }
            adapter.notifyDataSetChanged();

            // The list stays hidden behind the progress bar until the first update.
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_button) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.locker_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every item still falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_set) {
            MsgSettingActivity.start(MessageLockActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

}
