/*
 * Gson fills the public fields by their names, so the JSON keys must match requestId, adType and
 * pid exactly, and a missing key leaves its field null.
 */
package com.vr9.cv62.tvl.bean;

/**
 * An ad request from the campaign page (CampaignCallback.showAd), read by XiaoManParser: the id
 * that ties the ad events back to the request, the kind of ad and the ad slot.
 */
public class XiaoManBean {
    public String requestId;
    public String adType;
    public String pid;

    public String getRequestId() {
        return requestId;
    }

    public String getAdType() {
        return adType;
    }

    public String getPid() {
        return pid;
    }
}
