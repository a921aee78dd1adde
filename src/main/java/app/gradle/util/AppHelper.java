/*
 * Static helpers for an Android app. They open the app's notification settings, keep a per-install
 * game user id, and answer ad-visibility checks from remote review and ad-switch state plus a
 * stored member flag. They also do day arithmetic on "yyyy-MM-dd" strings, decimal size
 * formatting, short string trimming, and a two-step remote parameter request. Stored values go
 * through PreferenceUtil keys such as "banAd", "userGameId", "isPro" and "isAudit".
 */
package app.gradle.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.muddzdev.styleabletoast.StyleableToast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AppHelper {

    /**
     * Stores "banAd" = true before any intent is started, so the flag is set whichever screen
     * opens. Every branch uses request code 0.
     */
    public static void openNotificationSettings(Activity activity) {
        PreferenceUtil.put("banAd", true);
        // 根据版本号来确认跳转
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            // API 21 and up opens the app's notification page, passing the package under both the
            // Settings extra keys and the plain "app_package"/"app_uid" keys. Exactly API 19 opens
            // the app details page; API 20 and anything below 19 get the general settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                activity.startActivityForResult(intent, 0);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + pkg));
                activity.startActivityForResult(intent, 0);
            } else {
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
    }

    /**
     * Returns the stored id, creating and saving one on first call when the stored value is empty.
     * The new id joins "user", a random 0–9999, "a", a random 0–999 and the current millisecond
     * time cast to float, which prints in exponent form and drops the low digits.
     */
    static public String getUserGameId() {
        if (PreferenceUtil.getString("userGameId", "").equals("")) {
            // 生成游戏用户ID
            String userGameId = "user" + new Random().nextInt(10000) + "a" + new Random().nextInt(1000) + ((float) System.currentTimeMillis());
            PreferenceUtil.put("userGameId", userGameId);
            return userGameId;
        } else {
            return PreferenceUtil.getString("userGameId", "");
        }
    }

    public interface ResultCallback {
        void onResult(boolean suc);
    }

    // 非审核状态且广告开关打开时展示广告
    public static boolean shouldShowAd() {
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    // 不展示广告或已是会员
    public static boolean isAdFreeUser() {
        // True when ads are off for either reason (review state or ad switch) or when the stored
        // "isPro" flag is set.
        return !shouldShowAd() || PreferenceUtil.getBoolean("isPro", false);
    }


    /**
     * "photo.jpg" becomes "photo"; input shorter than four characters makes substring throw.
     */
    static public String stripLastFour(String input) { // 去除string最后四位
        return input.substring(0, input.length() - 4);
    }

    /**
     * Counts days from the "yyyy-MM-dd" install date to today and buckets them: 0–7 → 1, 8–30 → 2,
     * 31–183 → 3, more → 4. For example 10 days gives 2, and a future date gives a negative count
     * and so 1.
     */
    static public int getDurationLevel(String sysInstallDate) {//启动天数
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(new Date());
        int days = daysBetween(sysInstallDate, format);

        if (days <= 7) {
            return 1;
        } else if (days <= 30) {
            return 2;
        } else if (days <= 183) {
            return 3;
        } else {
            return 4;
        }
    }

    // 路径层级少于10
    public static boolean isShortPath(String path) {
        // split drops trailing empty strings but keeps a leading one, so "/a/b/" gives ["", "a",
        // "b"], length 3.
        String[] split = path.split("/");
        return split.length < 10;
    }

    /**
     * Same steps as formatSize: 2,500,000 gives b = 2500, which is over 1000, so "2.50MB".
     */
    static public String formatSize2(float size) {//KB MB GB
        DecimalFormat f = new DecimalFormat("0.00");
        float b = size / 1000;
        if (b > 1000 * 1000) {
            return f.format(b / (1000 * 1000)) + "GB";
        } else if (b > 1000) {
            return f.format(b / 1000) + "MB";
        }
        return f.format(b) + "KB";
    }


    // 超过两个字符时只保留首字符
    public static String abbreviate(String text) {
        // "abc" gives "a", while "ab" is returned unchanged.
        if (text.length() > 2) {
            return text.substring(0, 1);
        }
        return text;
    }

    /**
     * A fixed JSON object with an empty "gdt_id"; values are concatenated without escaping.
     */
    public static String getAdConfigJson() {
        // 写入广告配置Json
        return "{\"gdt_id\":\"\",\"tt_id\":\"" + "YOUR_TT_APP_ID" + "\"}";
    }

    /**
     * Both dates use "yyyy-MM-dd". A negative result means endDate is earlier than startDate.
     */
    public static int daysBetween(String startDate, String endDate) {//天数差
        // A ParseException is only printed, leaving that Date null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(startDate);
            date2 = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar ca1 = Calendar.getInstance();
        ca1.setTime(date1);
        //时分秒变为0
        ca1.set(Calendar.HOUR_OF_DAY, 0);
        ca1.set(Calendar.MINUTE, 0);
        ca1.set(Calendar.SECOND, 0);
        ca1.set(Calendar.MILLISECOND, 0);

        Calendar ca2 = Calendar.getInstance();
        ca2.setTime(date2);
        //时分秒变为0
        ca2.set(Calendar.HOUR_OF_DAY, 0);
        ca2.set(Calendar.MINUTE, 0);
        ca2.set(Calendar.SECOND, 0);
        ca2.set(Calendar.MILLISECOND, 0);

        // 24*60*60*1000 = 86,400,000 ms per day, so adjacent days give 1. The quotient is rounded,
        // so a day made 23 or 25 hours long by a daylight-saving change still counts as one.
        return (int) Math.round((ca2.getTime().getTime() - ca1.getTime().getTime()) / (24 * 60 * 60 * 1000d));
    }

    public static void showToast(Context context, String msg) {
        StyleableToast.makeText(context, msg, Toast.LENGTH_LONG, R.style.mytoast).show();
    }


    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Fetches a server timestamp, then loads parameters with it and the last update time; if the
     * timestamp request fails, local epoch seconds are used. needsAuditReset is fixed at call time
     * from whether "update_version" was empty then, not after new parameters arrive.
     */
    static public void requestParams(ResultCallback callback) {//请求接口
        boolean needsAuditReset = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        BFYRequest.getTimeStamp((suc, timestamp) -> {
            if (suc) {
                // In both branches the callback runs before "isAudit" is reset, so code inside
                // onResult still reads the old value.
                BFYRequest.getParams(timestamp, BFYConfig.getLastUpdateTime(), paramsLoaded -> {
                    Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                    callback.onResult(paramsLoaded);
                    if (needsAuditReset) {
                        PreferenceUtil.put("isAudit", false);
                    }
                });
            } else {
                BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), BFYConfig.getLastUpdateTime(), paramsLoaded -> {
                    callback.onResult(paramsLoaded);
                    if (needsAuditReset) {
                        PreferenceUtil.put("isAudit", false);
                    }
                });
            }
        });
    }

    /**
     * Treats size as bytes with 1000-based steps to two decimals. Up to 1,000,000 bytes stays in
     * KB, e.g. 500 gives "0.50KB"; GB starts above 10^9.
     */
    static public String formatSize(float size) {//KB MB GB
        DecimalFormat f = new DecimalFormat("0.00");
        float b = size / 1000;
        if (b > 1000 * 1000) {
            return f.format(b / (1000 * 1000)) + "GB";
        } else if (b > 1000) {
            return f.format(b / 1000) + "MB";
        }
        return f.format(b) + "KB";
    }

    // 截取数值的整数部分（最多两位）  eg:13.87GB
    public static String truncateForDisplay(String text) {
        // Text needs at least two characters, or this substring throws before any length check.
        String substring = text.substring(0, 2);
        String[] split = text.split("");
        if (split[0].equals("")) {
            if (text.length() >= 3) {
                if (split[2].equals(".")) {
                    return text.substring(0, 1);
                }
                return text.substring(0, 2);
            }
            return text;
        } else {
            if (text.length() >= 3) {
                if (split[1].equals(".")) {
                    return text.substring(0, 1);
                }
                return text.substring(0, 2);
            }
            return text;
        }
    }

}
