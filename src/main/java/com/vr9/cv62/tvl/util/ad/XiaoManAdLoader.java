/*
 * load logs the request, then shows a reward video using the ad server and the adJson settings
 * from BFYConfig. The SDK's callbacks are translated one by one into XiaoManAdCallback calls on
 * the same callback object. onClickComplete is part of the interface but is never called here.
 */
package com.vr9.cv62.tvl.util.ad;

import android.app.Activity;
import android.util.Log;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

/**
 * Shows the reward video a campaign page asked for, through the app's ad SDK, and reports its
 * course to the callback.
 */
public class XiaoManAdLoader {

    public interface XiaoManAdCallback {
        void onLoad();

        void onError(int code, String errorMsg);

        void onShow();

        void onSkip();

        void onReward();

        void onClickComplete();
    }

    /**
     * @param isVertical passed on as BFYAdMethod.showRewardVideoAd's orientation flag
     * @param adType     the kind of ad the page asked for
     * @param slotId     the page's ad slot; the app's ad SDK serves from its own config (adJson)
     */
    public static void load(Activity activity, boolean isVertical, String adType, String slotId, XiaoManAdCallback callback) {
        Log.i("XiaoManAdLoader", "ad type " + adType + " for slot " + slotId);
        // adType and slotId only reach the log line; the SDK call itself gets only the activity,
        // the orientation flag and the config values.
        BFYAdMethod.showRewardVideoAd(activity, isVertical, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onGetReward(boolean verify, int rewardType, String rewardName, int rewardAmount, String id) {
                // The reward is reported when the video closes after being watched to the end.
            }

            @Override
            public void onCloseRewardVideo(boolean isComplete) {
                // A single close yields exactly one of onReward and onSkip, depending on whether
                // the video was watched to the end.
                if (isComplete) {
                    callback.onReward();
                } else {
                    callback.onSkip();
                }
            }

            @Override
            public void onShowRewardVideo(boolean show) {
                // onLoad is reported first even when show is false, so the caller always learns
                // that loading ended before it learns whether the video appeared.
                callback.onLoad();
                if (show) {
                    callback.onShow();
                }
            }

            @Override
            public void onErrorRewardVideo(boolean isFromServer, String msg, int errorCode, boolean isTimeout) {
                // isFromServer and isTimeout are dropped here; the caller sees only the error code
                // and the message.
                callback.onError(errorCode, msg);
            }
        });
    }
}
