/*
 * Hosts the app's four bottom tabs and the background work started from the main screen. initView
 * first installs the fragment list and the opening tab, then acts on how the app was launched (a
 * full-screen ad or a notification link), then registers for event-bus messages. A Handler and
 * notifyRunnable form a repeating notification loop: event type 10 starts it, and event type 9 and
 * onDestroy stop it. Other hooks show the notification-permission prompt once, mark a new version,
 * show the privacy dot and require two back presses within two seconds to exit.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.GeneralFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.SpiritualFragment;

import app.gradle.keep.KeepServiceHelper;
import app.gradle.util.AppHelper;
import app.gradle.core.common.util.NotifyHelper;
import app.gradle.util.EventReporter;
import app.gradle.util.UpdateDialog;
import app.gradle.util.event.MessageEvent;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {

    /**
     * The list order fixes the tab mapping: index 0 is spiritualFragment, 1 generalFragment, 2
     * homeFragment and 3 settingFragment. So the home tab shows spiritualFragment and the memory
     * tab shows homeFragment.
     */
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;

    public final SpiritualFragment spiritualFragment = new SpiritualFragment();
    public final HomeFragment homeFragment = new HomeFragment();
    public final GeneralFragment generalFragment = new GeneralFragment();
    public final SettingFragment settingFragment = new SettingFragment();

    /**
     * Index in fragments of the visible fragment; switchFragment reads it to know which fragment
     * to hide.
     */
    public int currentIndex = 0;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * toast.
     */
    public long lastBackPressTime;

    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.rbt_main_home)
    public RadioButton rbt_main_home;
    @BindView(R.id.rbt_main_general)
    public RadioButton rbt_main_general;
    @BindView(R.id.rbt_main_memory_optimisation)
    public RadioButton rbt_main_memory_optimisation;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    @BindView(R.id.csl_home_bg)
    public ConstraintLayout csl_home_bg;
    @BindView(R.id.viewTag)
    public View viewTag;

    /**
     * One-shot guard, so checkNotifyPermission does its work only the first time it runs in this
     * activity.
     */
    public boolean notifyChecked = false;


    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // The permission check runs 300 ms after the base class's layer setup.
        new Handler().postDelayed(this::checkNotifyPermission, 300);
        // Both version strings are parsed as integers, e.g. update "12" against app "11" marks a
        // new version; a non-numeric value throws NumberFormatException.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            markNewUpdate();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupFragments();
        handleLaunchSource();
        registerEventBus();
    }

    public Handler handler = new Handler();

    /**
     * 每40秒发送一次通知
     */
    public Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("hhc", "发送通知");
            NotifyHelper.sendNotification(MainActivity.this);
            // Each run schedules the next, so the loop continues until removeCallbacks is called
            // from the event listener or onDestroy.
            handler.postDelayed(notifyRunnable, 40000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Without this, the self-rescheduling runnable would keep posting after the activity
            // is gone.
            handler.removeCallbacks(notifyRunnable);
        }
    }

    // 设置 Fragment
    public final void setupFragments() {
        fragments = createFragmentList();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace installs the fragment at currentIndex, which is 0 at start. Because it is added
        // here, a later switchFragment back to it takes the show branch.
        transaction.replace(R.id.tb, fragments.get(currentIndex));
        transaction.commit();
        updateTabChecked(true, false, false, false);
    }

    // 处理启动来源
    public final void handleLaunchSource() {
        // launchSource 0 is a normal start and 1 a start from a notification; other values do
        // nothing here.
        if (App.launchSource == 0) {
            Log.e("hhc", "用户正常启动进入");
            showFullScreenAd();
        } else if (App.launchSource == 1) {
            Log.e("hhc", "用户点击通知进入");
            openUrl(PreferenceUtil.getString("notifyUrl", ""));
        }
        // Reset so that a later recreation of this activity does not repeat the ad or the link.
        App.launchSource = 0;
    }

    // 检查通知权限
    public final void checkNotifyPermission() {
        if (notifyChecked) return;
        notifyChecked = true;
        // A stored false stops the check. The default is true, so the check runs on a fresh
        // install.
        if (!PreferenceUtil.getBoolean("allowNotify", true)) return;

        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!enabled) {
            // Stored before the dialog, so later checks return at the guard above and the prompt
            // is shown at most once.
            PreferenceUtil.put("allowNotify", false);
            UpdateDialog.showUpdateDialog(this);
        }
    }

    // 显示全屏广告
    public final void showFullScreenAd() {
        // Ad-free users get no ad. For new users the two reports mark the ad request and a
        // successful reward show.
        if (!AppHelper.isAdFreeUser()) {
            if (PreferenceUtil.getBoolean("newUser", false)) {
                EventReporter.report("006-1.0_New6");
            }

            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey(
                    "adJson", ""), new FullScreenVideoAdCallback() {
                @Override
                public void OnClose() {

                }

                @Override
                public void error(boolean first, String s, int errorCode) {

                }

                @Override
                public void onRewardSuccessShow() {
                    if (PreferenceUtil.getBoolean("newUser", false)) {
                        EventReporter.report("007-1.0_New7");
                    }
                }
            });
        }
    }

    // 标记有新版本更新
    public final void markNewUpdate() {
        App.hasNewVersion = true;
        // INVISIBLE rather than GONE keeps the dot's space while the update badge shows. Once
        // hasNewVersion is set, onResume leaves viewTag alone.
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!App.hasNewVersion) {
            // The dot shows when the remotely configured PrivacyPolicy value differs from the one
            // stored locally.
            boolean needPrivacy = !BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")
                    .equals(PreferenceUtil.getString("PrivacyPolicy", ""));
            viewTag.setVisibility(needPrivacy ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.rl_main_home, R.id.rl_main_general, R.id.rl_main_memory_optimisation, R.id.rl_main_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_main_home:
                // switchFragment reads currentIndex as the fragment to hide, so it runs before the
                // index is assigned.
                switchFragment(0);
                updateTabChecked(true, false, false, false);
                currentIndex = 0;
                break;
            case R.id.rl_main_general:
                switchFragment(1);
                updateTabChecked(false, true, false, false);
                currentIndex = 1;
                break;
            case R.id.rl_main_memory_optimisation:
                switchFragment(2);
                updateTabChecked(false, false, true, false);
                currentIndex = 2;
                break;
            case R.id.rl_main_setting:
                switchFragment(3);
                updateTabChecked(false, false, false, true);
                currentIndex = 3;
                break;
        }
    }

    // 更新底部Tab状态
    public final void updateTabChecked(boolean home, boolean general, boolean memory, boolean setting) {
        rbt_main_home.setChecked(home);
        rbt_main_general.setChecked(general);
        rbt_main_memory_optimisation.setChecked(memory);
        rbt_main_setting.setChecked(setting);
    }

    public ArrayList<Fragment> createFragmentList() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(spiritualFragment);
        fragments.add(generalFragment);
        fragments.add(homeFragment);
        fragments.add(settingFragment);
        return fragments;
    }

    public final void switchFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment newFragment = fragments.get(index);
        if (newFragment.isAdded()) {
            // A fragment that was already added is just shown. One never added is added into the
            // same container, and later switches to it take the show branch.
            transaction.hide(fragments.get(currentIndex)).show(newFragment);
        } else {
            transaction.hide(fragments.get(currentIndex)).add(R.id.tb, newFragment);
        }
        // Allowing state loss means a tab switch after the state is saved does not throw.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            // E.g. a press 1500 ms after the last one falls within 2000 ms and exits; one 2500 ms
            // later shows the toast again and restarts the window.
            if (now - lastBackPressTime > 2000) {
                Toast.makeText(this, getResources().getString(R.string.press_exit_again), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                KeepServiceHelper.startKeepService(this, "finish");
                finish();
            }
            // Returning true consumes back, so the default handling never finishes the activity on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 打开通知链接
    public final void openUrl(String url) {
        if (isFinishing()) return;
        if (!url.equals("")) {
            // The URL is handed over through the "myUrl" preference, not an intent extra; an empty
            // URL opens nothing.
            PreferenceUtil.put("myUrl", url);
            startActivity(new Intent(this, UrlActivity.class));
        }
    }

    // 初始化EventBus
    public final void registerEventBus() {
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Type 9 stops the notification loop. Type 10 first removes any pending run so two
                // loops cannot overlap, then, unless the user is ad-free, posts the first run
                // after 10 seconds.
                if (event.getType() == 9) {
                    if (handler != null) {
                        handler.removeCallbacks(notifyRunnable);
                    }
                } else if (event.getType() == 10 && handler != null) {
                    handler.removeCallbacks(notifyRunnable);
                    if (!AppHelper.isAdFreeUser()) {
                        handler.postDelayed(notifyRunnable, 10 * 1000);
                    }
                }
            }
        });
    }
}
