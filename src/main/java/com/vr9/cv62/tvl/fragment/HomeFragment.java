/*
 * Runs the home screen, which shows how much storage is in use and sends taps on its tiles to the
 * cleanup, chat-cleanup, video and app screens. When the view is ready, it resets the day's
 * cleaned amount if the saved day is not today, wires the clicks, draws the usage figures,
 * installs a permission listener on the host activity, and picks the ad or plain artwork. Most
 * tiles first call checkStoragePermission with their own request code from 51 to 58. If a
 * permission is missing, a dialog leads to a system request, and the result comes back through
 * that listener, which resumes the tile's action. The static adAllowed and adPending flags link
 * the head tile's reward ad to onResume, which swaps the artwork and turns off later head-tile
 * ads.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.ScanningActivity;
import com.vr9.cv62.tvl.ScanningTwoActivity;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.file.FileCleanupActivity;
import com.vr9.cv62.tvl.qq.QQActivity;
import com.vr9.cv62.tvl.software.SoftwareActivity;
import com.vr9.cv62.tvl.video.VideoActivity;
import com.vr9.cv62.tvl.view.CircularProgressView;
import com.vr9.cv62.tvl.weixin.WeixinActivity;

import app.gradle.home.HomeRefreshAction;
import app.gradle.home.HomeToggleAction;
import app.gradle.home.OpenQQAction;
import app.gradle.home.OpenWeixinAction;
import app.gradle.util.ActionCallback;
import app.gradle.util.AdManager;
import app.gradle.util.AppContextHolder;
import app.gradle.util.AppHelper;
import app.gradle.util.DialogHelper;
import app.gradle.util.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.iv_yj)
    public ImageView iv_yj;
    @BindView(R.id.view_weixin)
    public ImageView view_weixin;
    @BindView(R.id.view_qq)
    public ImageView view_qq;
    @BindView(R.id.view_video)
    public ImageView view_video;

    @BindView(R.id.tv_one_click_clean)
    public TextView tv_one_click_clean;
    @BindView(R.id.tv_use_space_percent)
    public TextView tv_use_space_percent;
    @BindView(R.id.tv_use_space_percent_two)
    public TextView tv_use_space_percent_two;
    @BindView(R.id.tv_rest_space_percent)
    public TextView tv_rest_space_percent;
    @BindView(R.id.progress)
    public CircularProgressView progress;

    /**
     * Static, so the value outlives this fragment instance for the life of the process. Once
     * onResume sets it to false, the head tile skips its ad and cleans at once; nothing here sets
     * it back to true.
     */
    public static boolean adAllowed = true;
    /**
     * Set to true only when the head tile's reward ad is confirmed, and cleared again by the next
     * onResume.
     */
    public static boolean adPending = false;
    /**
     * Day-level pattern, so the saved "size_day" string changes exactly when the calendar day
     * changes.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static boolean isAdAllowed() {
        return adAllowed;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setAdPending(boolean adPending) {
        HomeFragment.adPending = adPending;
        return adPending;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void finishCreateView(Bundle state) {
        //当天日期和偏好设置不同时清空垃圾大小
        if (!PreferenceUtil.getString("size_day", "").equals(dateFormat.format(new Date()))) {
            PreferenceUtil.put("size_day", dateFormat.format(new Date()));
            // Because updateSpaceUsage subtracts clean_size, zeroing it on a new day makes the
            // shown usage go back to the raw device figure.
            PreferenceUtil.put("clean_size", 0);
        }
        setStatusHeight(iv_notch);

        setClickListeners();
        updateSpaceUsage();
        setPermissionListener();

        //后台最新版本号大于当前版本号时，记录有新版本并隐藏 viewTag
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            hideUpdateTag();
        }

        // Only the ad branch keeps the compound drawables on the one-click text; the plain branch
        // strips them and uses the non-ad image set.
        if (AppHelper.shouldShowAd()) {
            iv_yj.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_head_ad));
            view_weixin.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_wx_ad));
            view_qq.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_qq_ad));
            view_video.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_video_ad));
        } else {
            // Clearing all four relative positions (start, top, end, bottom) removes every
            // drawable from the label.
            tv_one_click_clean.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            iv_yj.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_head));
            view_weixin.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_wx));
            view_qq.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_qq));
            view_video.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_video));
        }
    }

    public final void setClickListeners() {
        // Eight views share one listener, which dispatches by view id.
        addClick(new int[]{R.id.iv_home_setting, R.id.iv_yj, R.id.view_weixin, R.id.view_qq, R.id.view_video,
                R.id.view_file, R.id.view_software, R.id.rtl_one_click_clean}, new BaseFragment.ClickListener() {
            @Override
            public void onClick(View view) {
                // Returning on a flagged fast click stops a double tap from opening two dialogs,
                // ads or screens.
                if (BaseFragment.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_home_setting:
                        startActivity(new Intent(requireContext(), SettingActivity.class));
                        break;
                    case R.id.iv_yj:
                        // Each tile passes its own request code, so the permission listener knows
                        // which action to resume once access is granted.
                        if (!checkStoragePermission(58)) {
                            return;
                        }
                        // Unlike the other tiles, the head tile also needs adAllowed. After one
                        // confirmed ad has been handled in onResume, it cleans without an ad.
                        if (AppHelper.shouldShowAd() && isAdAllowed()) {
                            AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new ActionCallback() {
                                @Override
                                public void onConfirm() {
                                    // The pending flag must be set before the scan screen opens,
                                    // so that the onResume after returning can consume it.
                                    setAdPending(true);
                                    startCleanFlow();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            // The break leaves cleaning to onConfirm; on cancel nothing happens,
                            // and the direct call below is skipped.
                            break;
                        }
                        startCleanFlow();
                        break;
                    case R.id.rtl_one_click_clean:
                        if (!checkStoragePermission(56)) {
                            return;
                        }
                        // This tile does not check adAllowed or set adPending, so it shows the ad
                        // each time ads are enabled.
                        if (AppHelper.shouldShowAd()) {
                            AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new ActionCallback() {
                                @Override
                                public void onConfirm() {
                                    startCleanFlow();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        }
                        startCleanFlow();
                        break;
                    case R.id.view_file:
                        if (!checkStoragePermission(54)) {
                            return;
                        }
                        startActivity(new Intent(requireActivity(), FileCleanupActivity.class));
                        break;
                    case R.id.view_qq:
                        if (!checkStoragePermission(52)) {
                            return;
                        }
                        if (AppHelper.shouldShowAd()) {
                            AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new ActionCallback() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(requireActivity(), QQActivity.class));
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        }
                        startActivity(new Intent(requireActivity(), QQActivity.class));
                        break;
                    case R.id.view_software:
                        if (!checkStoragePermission(55)) {
                            return;
                        }
                        // No ad on this path; opening the app screen depends on usage-stats access
                        // instead.
                        checkUsageAccessAndOpen();
                        break;
                    case R.id.view_video:
                        // Written before the permission check, so the flag is reset even when the
                        // tap stops at the permission dialog.
                        PreferenceUtil.put("video_from_title", false);
                        if (!checkStoragePermission(53)) {
                            return;
                        }
                        if (AppHelper.shouldShowAd()) {
                            AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new ActionCallback() {
                                @Override
                                public void onConfirm() {
                                    openVideoActivity();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        }
                        openVideoActivity();
                        break;
                    case R.id.view_weixin:
                        if (!checkStoragePermission(51)) {
                            return;
                        }
                        if (AppHelper.shouldShowAd()) {
                            AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new ActionCallback() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(requireActivity(), WeixinActivity.class));
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        }
                        startActivity(new Intent(requireActivity(), WeixinActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both permissions are checked and requested together; the listener reads only the first
     * result, which is WRITE_EXTERNAL_STORAGE given this order.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Assigns the host BaseActivity's single permissionsListener field, so only the listener
     * assigned most recently receives results. For that reason checkStoragePermission assigns it
     * again before each request.
     */
    public final void setPermissionListener() {
        ((BaseActivity) requireActivity()).permissionsListener = (requestCode, permissions, grantResults) -> {
            // Only this fragment's codes 51-58; the screen's other requests (ringtones' 1033) are not ours.
            if (requestCode < 51 || requestCode > 58) return;
            // A zero-length result is treated like a denial and only shows the settings toast.
            if (grantResults.length == 0 || grantResults == null) {
                ToastUtils.showShort("请到系统设置中开启存储权限！");
                return;
            }
            // Only grantResults[0] is read, so the grant is decided by the first permission in the
            // request.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 51) {
                    // On this resume path each ad-gated code calls showRewardAd directly, without
                    // the shouldShowAd check that the tap path makes. Code 51 comes from the
                    // WeChat tile.
                    AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new OpenWeixinAction(this));
                } else if (requestCode == 52) {
                    // Code 52 comes from the QQ tile.
                    AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new OpenQQAction(this));
                } else if (requestCode == 53) {
                    // Code 53 comes from the video tile and is handed to HomeRefreshAction.
                    AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new HomeRefreshAction(this));
                } else if (requestCode == 54) {
                    // Code 54 comes from the file tile, which has no ad on either path.
                    startActivity(new Intent(requireActivity(), FileCleanupActivity.class));
                } else if (requestCode == 55) {
                    // Code 55 goes on to the usage-access check, just as a tap would.
                    checkUsageAccessAndOpen();
                } else {
                    // Covers 56 and 58. HomeToggleAction gets the code to tell
                    // them apart.
                    AdManager.showRewardAd(requireActivity(), "广告之后，立即清理。", false, new HomeToggleAction(this, requestCode));
                }
            } else {
                // Every denied code ends in the same toast; no action resumes, and the user must
                // tap the tile again.
                if (requestCode == 51) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                } else if (requestCode == 52) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                } else if (requestCode == 53) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                } else if (requestCode == 54) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                } else if (requestCode == 55) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                } else {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                }
            }
        };
    }

    /**
     * Sets the App-wide flag that onResume reads. INVISIBLE hides viewTag but keeps its space in
     * the layout.
     */
    public final void hideUpdateTag() {
        App.hasNewVersion = true;
        viewTag.setVisibility(View.INVISIBLE);
    }

    public final void updateSpaceUsage() {
        // The used-storage percent string is truncated for display and then parsed, so it must
        // yield an integer, or valueOf throws. Today's cleaned amount is then subtracted: with a
        // device figure of 63 and clean_size 5, the labels show 58% used and 42% free.
        int storageUsedPercent = Integer.valueOf(AppHelper.truncateForDisplay(AppContextHolder.getUsedStoragePercent()));
        int usedPercent = storageUsedPercent - PreferenceUtil.getInt("clean_size", 0);
        tv_use_space_percent.setText(usedPercent + "%");
        tv_use_space_percent_two.setText(usedPercent + "%");

        tv_rest_space_percent.setText((100 - usedPercent) + "%");
        // The ring animates to the same adjusted figure over 1000 ms.
        progress.animateProgress(usedPercent, 1000L);
    }

    /**
     * Returns true when SoftwareActivity was started or the device is below KitKat, where nothing
     * is opened. Returns false when the access dialog is shown instead. The click and permission
     * paths ignore the result.
     */
    public final boolean checkUsageAccessAndOpen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) requireActivity().getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow reports the mode as a value instead of throwing, and any mode other
            // than MODE_ALLOWED counts as not granted.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), requireActivity().getPackageName());
            boolean allowed = mode == AppOpsManager.MODE_ALLOWED;
            if (!allowed) {
                // If the dialog succeeds, the system usage-access settings screen opens with
                // request code 1, which onActivityResult handles when the user comes back.
                DialogHelper.showPermissionDialog((BaseActivity) requireActivity(), 3, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        HomeFragment.this.startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                return false;
            } else {
                startActivity(new Intent(requireActivity(), SoftwareActivity.class));
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen does not report whether access was granted, so resultCode is ignored
        // and the app op is read again. SoftwareActivity opens only if access is now allowed.
        if (requestCode == 1) {
            AppOpsManager appOps = (AppOpsManager) requireActivity().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), requireActivity().getPackageName());
            boolean allowed = mode == AppOpsManager.MODE_ALLOWED;
            if (allowed) {
                startActivity(new Intent(requireActivity(), SoftwareActivity.class));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad library's own destroy call is tied to this fragment's destruction.
        BFYAdMethod.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取App类的变量
        boolean appFlag = App.hasNewVersion;
        // Recomputed on each resume, so the cleaned amount saved by the scan screens shows as soon
        // as the user returns.
        updateSpaceUsage();
        // The pending flag is consumed once: the head artwork switches to its no-ad image, the
        // flag is cleared, and adAllowed turns off the head tile's ad from then on.
        if (adPending) {
            iv_yj.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_home_head_no_ad));
            setAdPending(false);
            adAllowed = false;
        }
    }

    public final void startScanning() {
        // Sets the "clean_all" flag before ScanningActivity starts, so the flag is already saved
        // when that screen opens.
        PreferenceUtil.put("clean_all", true);
        Intent scanningIntent = new Intent(requireActivity(), ScanningActivity.class);
        startActivity(scanningIntent);
    }

    public final void openVideoActivity() {
        Intent videoIntent = new Intent(requireActivity(), VideoActivity.class);
        startActivity(videoIntent);
    }

    /**
     * Returns true only when every permission is granted. At the first missing one it returns
     * false at once, and the real request happens later, after the dialog's success. The outcome
     * then arrives asynchronously through the permission listener under the same request code.
     * Cancelling the dialog does nothing.
     */
    public final boolean checkStoragePermission(int requestCode) {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                // Reassigning right before the request makes this fragment's listener the one on
                // the host when the result arrives.
                setPermissionListener();
                DialogHelper.showPermissionDialog((BaseActivity) requireActivity(), requestCode, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        ActivityCompat.requestPermissions(requireActivity(), permissions, requestCode);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the two scan flags and zeroes ScanningTwoActivity.totalCleanedPercent before
     * launching, so each new scan starts its cleaned total from zero.
     */
    public final void startCleanFlow() {
        PreferenceUtil.put("isInScanning", true);
        PreferenceUtil.put("first_into_scan", true);
        ScanningTwoActivity.totalCleanedPercent = 0;
        startScanning();
    }
}
