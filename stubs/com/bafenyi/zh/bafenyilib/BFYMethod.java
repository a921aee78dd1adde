// Stand-in for the maker's SDK class com.bafenyi.zh.bafenyilib.BFYMethod: not the real library.
package com.bafenyi.zh.bafenyilib;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

/**
 * The review and ad switches, read from the server params.
 */
public class BFYMethod {
    public static boolean isReviewState() {
        return BFYConfig.getOtherParamsForKey("isReviewState", "0").equals("1");
    }

    public static boolean isShowAdState() {
        return BFYConfig.getOtherParamsForKey("isShowAdState", "0").equals("1");
    }
}
