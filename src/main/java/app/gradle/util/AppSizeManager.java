/*
 * Reports an app's cache, data and code sizes through a SizeCallback, using StorageStatsManager on
 * Android 8.0 and later and the hidden getPackageSizeInfo method by reflection below that. One
 * shared instance holds the MyAppInfo and callback set by configure, and both query paths read
 * these fields when results arrive, so configure must come first and a later configure redirects
 * results still pending.
 */
package app.gradle.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.vr9.cv62.tvl.bean.MyAppInfo;

import android.content.pm.IPackageStatsObserver;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class AppSizeManager {

    public static AppSizeManager instance;
    public MyAppInfo appInfo;
    public SizeCallback callback;

    // 单例模式
    public static AppSizeManager getInstance() {
        // Double-checked: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (AppSizeManager.class) {
                if (instance == null) {
                    instance = new AppSizeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so the query can be chained onto the call.
     */
    public AppSizeManager configure(MyAppInfo info, SizeCallback callback) {
        this.appInfo = info;
        this.callback = callback;  // 设置回调函数
        return this;
    }

    // 主方法
    public void queryAppSize(Context context, String packageName, PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryStorageSize(context, packageName, packageInfo); // Android 8.0 及以上使用 StorageStatsManager
        } else {
            queryLegacySize(context, packageName, packageInfo); // 低版本通过反射查询
        }
    }

    /**
     * Runs synchronously, calling back once per volume whose stats load; a missing or empty volume
     * list ends the call with no callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void queryStorageSize(Context context, String packageName, PackageInfo packageInfo) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageStats storageStats;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        if (storageVolumes == null || storageVolumes.size() == 0) {
            return;
        }

        // The callback fires once per storage volume, not once per query, and not for a volume
        // whose stats cannot be read (a removable card's id is no UUID). A volume with no UUID
        // maps to the default internal storage.
        for (StorageVolume volume : storageVolumes) {
            // A package that is not found gives uid -1, which is still passed to queryStatsForUid.
            int uid = getAppUid(context, packageName, packageInfo);

            try {
                // UUID.fromString throws IllegalArgumentException for an id that is not a UUID,
                // and queryStatsForUid may throw IOException; both leave the stats null for this
                // volume only.
                UUID uuid = volume.getUuid() == null ? StorageManager.UUID_DEFAULT : UUID.fromString(volume.getUuid());
                storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
                Log.e("6666666666666666661", "getAppSizeO: ");
            } catch (IOException | IllegalArgumentException e) {
                Log.e("666666666666666666", "getAppSizeO: ");
                storageStats = null;
                e.printStackTrace();
            }
            if (callback != null && storageStats != null) {
                callback.onSizeResult(appInfo, storageStats.getCacheBytes(), storageStats.getDataBytes(), storageStats.getAppBytes());
            }
        }
    }

    public void queryLegacySize(Context context, String packageName, PackageInfo packageInfo) {
        Method method;
        try {
            // getPackageSizeInfo is not public API, so it is looked up by reflection; any failure
            // to find or call it is printed and no callback fires.
            method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(context.getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    // The observer answers asynchronously, and its result is forwarded even when
                    // succeeded is false.
                    if (callback != null) {
                        callback.onSizeResult(appInfo, pStats.cacheSize, pStats.dataSize, pStats.codeSize);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed package's uid, or -1 after printing the error when the name is
     * unknown.
     */
    public int getAppUid(Context context, String packageName, PackageInfo packageInfo) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 定义接口
    public interface SizeCallback {
        /**
         * Sizes are in bytes, in the order cache, data, then code or app bytes.
         */
        void onSizeResult(MyAppInfo appInfo, long cacheSize, long dataSize, long codeSize);
    }
}
