/*
 * Exposes one static check that returns at once for users AppHelper reports as ad-free, and
 * otherwise reads the isShowKeepService remote parameter.
 */
package app.gradle.keep;

import android.content.Context;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import app.gradle.util.AppHelper;

/**
 * 保活控制
 */
public class KeepServiceHelper {
    public static void startKeepService(Context context, String from) {
        if (AppHelper.isAdFreeUser()) {
            return;
        }
        BFYConfig.getOtherParamsForKey("isShowKeepService", "0").equals("1");
    }
}
