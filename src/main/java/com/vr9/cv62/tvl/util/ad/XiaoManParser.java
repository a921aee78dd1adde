/*
 * A new Gson is built on each call; malformed JSON makes fromJson throw, and keys with no matching
 * field are ignored.
 */
package com.vr9.cv62.tvl.util.ad;

import com.google.gson.Gson;
import com.vr9.cv62.tvl.bean.XiaoManBean;

/**
 * Reads the JSON of a campaign page's ad request ({"requestId":…,"adType":…,"pid":…}).
 */
public class XiaoManParser {
    public static XiaoManBean parse(String json) {
        return new Gson().fromJson(json, XiaoManBean.class);
    }
}
