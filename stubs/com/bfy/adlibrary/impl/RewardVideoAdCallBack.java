// Stand-in for the ad SDK interface com.bfy.adlibrary.impl.RewardVideoAdCallBack: not the real library.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onGetReward(boolean verify, int rewardType, String rewardName, int rewardAmount, String id);

    void onCloseRewardVideo(boolean isComplete);

    void onShowRewardVideo(boolean show);

    void onErrorRewardVideo(boolean isFromServer, String msg, int errorCode, boolean isTimeout);
}
