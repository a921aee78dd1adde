// Stand-in for the ad SDK interface com.bfy.adlibrary.impl.FullScreenVideoAdCallback: not the real library.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean first, String msg, int errorCode);

    void onRewardSuccessShow();
}
