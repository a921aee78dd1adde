// Stand-in for the ad SDK class com.bx.xmsdk.CampaignCallback: not the real library.
package com.bx.xmsdk;

/**
 * What a CampaignFragment tells its host: loading progress, the page title, and an ad request
 * (data as the SDK's JSON). The host overrides what it needs.
 */
public class CampaignCallback {
    public void onProgressChanged(int newProgress) {
    }

    public void onReceivedTitle(String title) {
    }

    public void showAd(String data) {
    }
}
