/*
 * Common base for the app's screens. onCreate sets the layout, binds Butter Knife fields, and then
 * calls initView and initAnylayerShow in that order, so both can rely on the views existing. It
 * also holds a click debouncer shared by all screens and a per-screen EventBus relay that
 * unregisters in onDestroy.
 */
package com.vr9.cv62.tvl.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.gradle.util.event.MessageEvent;

/**
 * Base of the app's screens: sets the layout of getLayout(), binds the views, then calls initView
 * and initAnylayerShow. Offers click helpers, status-bar helpers, EventBus and a permission-result
 * slot.
 */
public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Clicks closer together than this are too fast.
     */
    private static final long FAST_CLICK_DELAY = 500;
    /**
     * Uptime of the last click, 0 before the first.
     */
    private static long lastClickTime = 0;

    /**
     * Set by a screen part that asked for permissions; gets every permission result of this screen.
     */
    public PermissionsListener permissionsListener;

    /**
     * Null until createEventBus is called; events arriving while it is null are dropped.
     */
    private OnEventBusListener eventBusListener;

    public interface ClickListener {
        void onClick(View v);
    }

    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent e);
    }

    public interface PermissionsListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, otherwise the lookups find no views.
        setContentView(getLayout());
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initAnylayerShow();
    }

    /**
     * Runs after initView, once the views are bound: the place for layers (dialogs) to show at
     * start. Screens that show one override it.
     */
    public void initAnylayerShow() {
    }

    /**
     * True when the previous click was less than FAST_CLICK_DELAY ago.
     */
    public static boolean isFastClick() {
        // uptimeMillis does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        // The first click is never fast. With taps at 1000 ms and 1300 ms, the second is fast (300
        // < 500); a third at 1900 ms is not, because every call moves lastClickTime, fast or not.
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_DELAY;
        lastClickTime = now;
        return fast;
    }

    public void addClick(int[] ids, ClickListener listener) {
        for (int id : ids) {
            // findViewById returns null for an id not in the layout, so this line then throws
            // NullPointerException.
            findViewById(id).setOnClickListener(listener::onClick);
        }
    }

    /**
     * Makes the view as tall as the status bar, so content below it clears the bar.
     */
    public void setStatusHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Reads the platform's status_bar_height dimen, or 0 if that resource is absent.
        params.height = statusBarHeight(getResources());
        view.setLayoutParams(params);
    }

    static int statusBarHeight(Resources res) {
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }

    /**
     * White status bar with dark icons.
     */
    public void setBarForWhite() {
        // Takes effect only when the window draws system bar backgrounds.
        getWindow().setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // The light-status-bar flag exists from API 23; OR-ing keeps the flags already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The screens have no swipe-back gesture; the callers only ever turn it off.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * Registers this screen with EventBus; every MessageEvent then goes to the listener on the main
     * thread until the screen is destroyed.
     */
    public void createEventBus(OnEventBusListener listener) {
        eventBusListener = listener;
        // Checking first avoids the exception EventBus throws on a second register, so calling
        // this again only swaps the listener.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(MessageEvent event) {
        if (eventBusListener != null) {
            eventBusListener.onMessageEvent(event);
        }
    }

    public void postEventBus(int type, Object data) {
        // Delivered to every registered screen, this one included if it has registered.
        EventBus.getDefault().post(new MessageEvent(type, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsListener != null) {
            permissionsListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops delivery, so a destroyed screen's listener is never called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
