/*
 * Callback notified when a rewarded video ad has been shown successfully.
 */
package app.gradle.reward;

/**
 * 激励视频展示成功回调
 */
public interface RewardShowListener {

    void onRewardSuccessShow();

}
