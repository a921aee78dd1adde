// Stand-in for the maker's SDK class com.bafenyi.zh.bafenyilib.config.BFYConfig: not the real library.
package com.bafenyi.zh.bafenyilib.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The params of the maker's remote-config server. BFYRequest.getParams fills {@link #params} from
 * the settings file bfy_params.properties next to this class; a test may put a param there too.
 */
public class BFYConfig {
    public static final Map<String, String> params = new ConcurrentHashMap<>();
    private static Context context;

    /**
     * The App calls this first: it sets up PreferenceUtil and fetches the params.
     */
    public static void init(Context c) {
        context = c.getApplicationContext();
        PreferenceUtil.init(context);
        BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), getLastUpdateTime(), suc -> {
        });
    }

    public static String getOtherParamsForKey(String key, String defValue) {
        String value = params.get(key);
        return value == null ? defValue : value;
    }

    /**
     * The newest version code the server knows of.
     */
    public static String getUpdateVersion() {
        return getOtherParamsForKey("update_version", getAppVersionCode());
    }

    /**
     * The installed app's own version code.
     */
    public static String getAppVersionCode() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAdServer() {
        return getOtherParamsForKey("ad_server", "");
    }

    /**
     * The timestamp of the last params fetch, "0" before the first.
     */
    public static String getLastUpdateTime() {
        return getOtherParamsForKey("last_update_time", "0");
    }
}
