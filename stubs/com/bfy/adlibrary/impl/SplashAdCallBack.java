// Stand-in for the ad SDK interface com.bfy.adlibrary.impl.SplashAdCallBack: not the real library.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void skipNextPager();

    void OnShow(boolean isSup);

    void OnClick();

    void OnError(boolean isFromServer, String adType, int code);
}
