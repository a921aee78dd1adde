/*
 * Reads an APK file that need not be installed: each getter parses the archive, points its
 * ApplicationInfo at the file so resources can be loaded, and returns the icon, label or version
 * name, or null when parsing fails. isAppInstalled instead asks the package manager about an
 * installed package name.
 */
package app.gradle.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

/***
 * 解析apk文件获取相关信息
 */
public class ApkInfoLoader {
    /**
     * 根据传入的apk的地址获取该apk的图标
     */
    public static Drawable getApkIcon(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a path that is not a readable APK, and the method
        // then returns null.
        PackageInfo info = pm.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;

            // An archive's ApplicationInfo has no source paths, so both are set to the file for
            // the icon to be read from it.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            try {
                // Decoding a large icon can run out of memory; that is logged and the method
                // returns null.
                return appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                Log.e("ApkIconLoader", e.toString());
            }
        }
        return null;
    }

    /**
     * 根据传入的apk的地址获取该apk的名字
     */
    public static String getApkLabel(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            try {
                return appInfo.loadLabel(pm).toString();
            } catch (OutOfMemoryError e) {
                Log.e("ApkIconLoader", e.toString());
            }
        }
        return null;
    }

    /**
     * 根据传入的apk的地址获取该apk的版本
     */
    public static String getApkVersion(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            try {
                // Only versionName is read, which can itself be null when the manifest sets none.
                return info.versionName;
            } catch (OutOfMemoryError e) {
                Log.e("ApkIconLoader", e.toString());
            }
        }
        return null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages removed with data kept; an unknown
            // name throws NameNotFoundException and yields false.
            if (context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

}
