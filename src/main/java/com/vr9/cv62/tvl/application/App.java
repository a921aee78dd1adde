/*
 * The Application subclass. It keeps a static reference to itself, reads the channel, initialises
 * BFYConfig and watches activity lifecycles. A count of started activities detects the switch
 * between foreground and background and posts MessageEvent 9 or 10 on EventBus. Every created
 * activity also copies a launchSource extra from its intent into the static field.
 */
package com.vr9.cv62.tvl.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import org.greenrobot.eventbus.EventBus;

import app.channel.AdChannel;
import app.gradle.util.event.MessageEvent;
import app.state.ActivityState;

/**
 * The application: sets up the maker's SDK and tells the screens when the app goes to the
 * background (event 10) and comes back (event 9).
 */
public class App extends Application {
    /**
     * 0 = normal start, 1 = opened from the reminder notification (its intent carries the extra
     * "launchSource"). MainActivity resets it to 0 once handled.
     */
    public static int launchSource = 0;
    public static boolean hasNewVersion = false;
    /**
     * Set once the ad SDK has been initialised, so it is initialised once per process.
     */
    public static boolean isAdInit = false;

    /**
     * Set at the start of onCreate, so getInstance and getContext return null only before the
     * application is created.
     */
    private static App instance;

    /**
     * The distribution channel, handed to the campaign page.
     */
    public String channel;

    /**
     * Activities between onStart and onStop; 0 means the app is in the background.
     */
    private int startedCount = 0;
    /**
     * Null until the first activity starts, STOP while in the background, START while in front.
     */
    private ActivityState state;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before BFYConfig.init, so getContext already returns this during that call.
        instance = this;
        channel = AdChannel.getChannel();
        BFYConfig.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The current value is the default, so an activity created without the extra keeps
                // whatever value was set before. The extra name matches
                // NotifyHelper.EXTRA_LAUNCH_SOURCE.
                launchSource = activity.getIntent().getIntExtra("launchSource", launchSource);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the old count, so only the step from 0 to 1 enters. When
                // one activity opens another, the new one starts before the old one stops, so the
                // count stays above 0 and nothing is posted.
                if (startedCount++ == 0) {
                    // Back from the background; the very first start posts nothing.
                    if (state == ActivityState.STOP) {
                        EventBus.getDefault().post(new MessageEvent(9, null));
                    }
                    state = ActivityState.START;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement tests the new count, so only the step from 1 to 0 posts event 10.
                // Lifecycle callbacks all run on the main thread, so the counter needs no locking.
                if (--startedCount == 0) {
                    state = ActivityState.STOP;
                    EventBus.getDefault().post(new MessageEvent(10, null));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
