/*
 * The fragment's life runs in a fixed order: onCreateView inflates the layout, binds the fields
 * and keeps the root in rootView, then onViewCreated hands over to finishCreateView. addClick
 * depends on rootView, so it only works from onCreateView onward. EventBus registration lasts from
 * the first createEventBus call until onDestroy, and every event goes through onEventBusMessage to
 * whichever listener was set last.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.gradle.util.event.MessageEvent;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views, then calls
 * finishCreateView while attached. Offers the same click, status-bar and EventBus helpers as
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;
    /**
     * Null until createEventBus is called; an event that arrives while it is null is dropped.
     */
    private OnEventBusListener eventBusListener;

    public interface ClickListener {
        void onClick(View v);
    }

    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent e);
    }

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after bind, so every bound field is already set when a subclass's finishCreateView
        // reads it.
        finishCreateView(savedInstanceState);
    }

    /**
     * One debounce for the whole app: see BaseActivity.isFastClick.
     */
    public static boolean isFastClick() {
        return BaseActivity.isFastClick();
    }

    public void addClick(int[] ids, ClickListener listener) {
        for (int id : ids) {
            // Each id must exist in the inflated layout, otherwise findViewById returns null and
            // this line throws.
            rootView.findViewById(id).setOnClickListener(listener::onClick);
        }
    }

    /**
     * Makes the view as tall as the status bar, so content below it clears the bar.
     */
    public void setStatusHeight(View view) {
        // The view must already have layout params, which it gets from being placed inside a
        // layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = BaseActivity.statusBarHeight(getResources());
        view.setLayoutParams(params);
    }

    /**
     * Registers this fragment with EventBus; every MessageEvent then goes to the listener on the
     * main thread until the fragment is destroyed.
     */
    public void createEventBus(OnEventBusListener listener) {
        eventBusListener = listener;
        // EventBus throws if an object registers twice, so a second call only swaps the listener.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(MessageEvent event) {
        if (eventBusListener != null) {
            eventBusListener.onMessageEvent(event);
        }
    }

    /**
     * Every registered subscriber receives the event, this fragment included if it has registered.
     */
    public void postEventBus(int type, Object data) {
        EventBus.getDefault().post(new MessageEvent(type, data));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragments that never called createEventBus were never registered, hence the check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
