// Stand-in for the maker's SDK class com.bafenyi.zh.bafenyilib.request.BFYRequest: not the real library.
package com.bafenyi.zh.bafenyilib.request;

import android.os.Handler;
import android.os.Looper;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The maker's remote-config requests, answered from the settings file shipped with the stand-in.
 * Answers come on the main thread, as a network reply would.
 */
public class BFYRequest {

    public interface TimeStampCallback {
        void onResult(boolean suc, String timestamp);
    }

    public interface ParamsCallback {
        void onResult(boolean suc);
    }

    /**
     * Answers the current time in seconds.
     */
    public static void getTimeStamp(TimeStampCallback callback) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(true, timestamp));
    }

    /**
     * Replaces BFYConfig.params with the settings file and records timestamp as the last update.
     */
    public static void getParams(String timestamp, String lastUpdateTime, ParamsCallback callback) {
        Properties properties = new Properties();
        boolean suc;
        try (InputStream in = BFYConfig.class.getResourceAsStream("bfy_params.properties")) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            suc = true;
        } catch (IOException e) {
            suc = false;
        }
        if (suc) {
            BFYConfig.params.clear();
            for (String key : properties.stringPropertyNames()) {
                BFYConfig.params.put(key, properties.getProperty(key));
            }
            BFYConfig.params.put("last_update_time", timestamp);
        }
        boolean result = suc;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
