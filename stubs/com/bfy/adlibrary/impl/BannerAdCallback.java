// Stand-in for the ad SDK interface com.bfy.adlibrary.impl.BannerAdCallback: not the real library.
package com.bfy.adlibrary.impl;

public interface BannerAdCallback {
    void onShow();

    void onHide();
}
