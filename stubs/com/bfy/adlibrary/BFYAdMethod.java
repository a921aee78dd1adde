// Stand-in for the ad SDK class com.bfy.adlibrary.BFYAdMethod: not the real library.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

/**
 * Shows no ad. Each call answers on the main thread through the callbacks the app waits for, as
 * if the ad had run to its end, so the app's code after the ad runs.
 */
public class BFYAdMethod {

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * There is no ad network to set up.
     */
    public static void initAd(Context context, String channel, boolean debug, String adJson, boolean isShowAd) {
    }

    /**
     * Nothing is held between ads, so there is nothing to release.
     */
    public static void onDestroy() {
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callback) {
        post(callback::OnClose);
    }

    /**
     * Answers as a video shown and then closed after it was watched to the end.
     */
    public static void showRewardVideoAd(Activity activity, boolean isVertical, String adServer, String adJson, RewardVideoAdCallBack callback) {
        post(() -> {
            callback.onShowRewardVideo(true);
            callback.onCloseRewardVideo(true);
        });
    }

    /**
     * Answers as a splash skipped, so the app goes on to its next page.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson, boolean isShowAd, String splashMode, SplashAdCallBack callback) {
        post(callback::skipNextPager);
    }

    /**
     * Leaves the container empty and reports the banner as shown.
     */
    public static void showBannerAd(Activity activity, boolean isShowAd, String adServer, String adJson, ViewGroup container, BannerAdCallback callback) {
        post(callback::onShow);
    }
}
