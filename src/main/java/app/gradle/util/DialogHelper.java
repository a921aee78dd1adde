/*
 * Two dialog flows built on static state. showRewardAd shows a loading dialog, starts a
 * four-second timer and requests a reward video. If the ad shows, the timer is cancelled, and a
 * valid close grants the reward. If the timer ends, it either shows a network error or, on the
 * next consecutive timeout, grants the reward, tracked through rewardTimeoutState.
 * showPermissionDialog explains a permission before it is requested: a code whose preference flag
 * is set gets a toast instead, a call while a dialog is open does nothing, and either button
 * reports to the callback and sets the flag.
 */
package app.gradle.util;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.gradle.dialog.DialogFactory;
import app.gradle.dialog.LoadingDialog;
import app.gradle.reward.RewardShowListener;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DialogHelper {
    /**
     * 0 or 1. A value of 1 means the last attempt timed out with an error toast, so the next
     * timeout grants the reward; it is reset to 0 whenever a reward is granted.
     */
    public static int rewardTimeoutState;
    /**
     * True from when a permission dialog is built until it starts dismissing; it blocks a second
     * dialog meanwhile.
     */
    public static boolean permissionDialogShowing = false;
    /**
     * Timer of the most recent showRewardAd call; each call replaces it.
     */
    public static CountDownTimer countDownTimer;

    public static int getRewardTimeoutState() {
        return rewardTimeoutState;
    }
    public static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /**
     * Returns the value just assigned.
     */
    public static int setRewardTimeoutState(int rewardTimeoutState) {
        return DialogHelper.rewardTimeoutState = rewardTimeoutState;
    }

    //看激励
    public static void showRewardAd(BaseActivity activity, boolean isVertical, RewardShowListener listener) {//看激励广告
        // Both the timer end and the ad-shown callback dismiss this dialog; the isShowing checks
        // make whichever comes second do nothing.
        final LoadingDialog loadDialog = DialogFactory.createLoadingDialog(activity, "加载中..");
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.show();
        }
        // 4000 ms in total with 1000 ms ticks; ticks only log the remaining seconds.
        countDownTimer = new CountDownTimer(4 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Trace from state 0: a first timeout shows the error toast and sets 1. A second
                // timeout in a row finds 1, resets to 0 and grants the reward without an ad.
                if (getRewardTimeoutState() == 1) {
                    setRewardTimeoutState(0);
                    listener.onRewardSuccessShow();
                } else {
                    ToastUtils.showShort(R.string.net_error);
                    setRewardTimeoutState(1);
                }
            }
        };
        countDownTimer.start();
        // Captured locally so the ad callback cancels this call's timer even if a later call has
        // replaced the static field.
        final CountDownTimer timer = countDownTimer;
        // Passes the ad server and the "adJson" string from remote config to the ad library.
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean suc) {//显示激励广告回调
                // Posted to the UI thread because it touches the dialog; it runs for either value
                // of suc.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels this request's own timer. Once the ad shows, onFinish neither
                        // grants nor shows an error.
                        timer.cancel();
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                });

            }

            @Override
            public void onGetReward(boolean suc, int reward_type, String reward_name, int reward_amount, String tt_id) {//激励广告奖励回调

            }

            @Override
            public void onCloseRewardVideo(boolean isValid) {//激励广告关闭按钮回调
                // An incomplete view only shows a toast and leaves rewardTimeoutState unchanged.
                if (!isValid) {
                    ToastUtils.showShort("未看完，不能获取奖励！");
                } else {
                    // Resetting lets a later timeout start again with the error toast; the grant
                    // is posted to the UI thread.
                    setRewardTimeoutState(0);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRewardSuccessShow();
                        }
                    });
                }
            }

            @Override
            public void onErrorRewardVideo(boolean suc, String msg, int errorCode, boolean showAd) {
            }
        });
    }

    /**
     * permission is a code that picks a preference flag, a message and the flag the buttons set.
     * Codes 0, 2, 3, 4 and 51–58 have flags; any other code, such as 5, is shown every time.
     */
    public static void showPermissionDialog(BaseActivity activity, int permission, ResultCallback callback) {
        // A code whose flag is already true was answered before, so a toast points to system
        // settings and the callback is never called.
        switch (permission) {
            case 51://首页定位
                if (PreferenceUtil.getBoolean("is_home_location", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 52://存储
                if (PreferenceUtil.getBoolean("is_SettingFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 53://壁纸
                if (PreferenceUtil.getBoolean("is_WallPaperActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 54://存储
                if (PreferenceUtil.getBoolean("CutDiagramFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 55://存储
                if (PreferenceUtil.getBoolean("CropActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 56://存储
                if (PreferenceUtil.getBoolean("CutDiagramFragment1", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 57://存储
                if (PreferenceUtil.getBoolean("CropActivity1", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 58://存储
                if (PreferenceUtil.getBoolean("CutDiagramFragment2", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 0://存储

                if (PreferenceUtil.getBoolean("is_splash_phone", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 2://应用使用
                if (PreferenceUtil.getBoolean("is_Shard_Activity", false)) {
                    ToastUtils.showShort("请到系统设置中开启允许访问应用使用情况权限！");
                    return;
                }
                break;
            case 3://应用使用
                if (PreferenceUtil.getBoolean("is_Shard_Activity1", false)) {
                    ToastUtils.showShort("请到系统设置中开启允许访问应用使用情况！");
                    return;
                }
                break;
            case 4://安装
                if (PreferenceUtil.getBoolean("apk_permission", false)) {
                    ToastUtils.showShort("请到系统设置中开启安装权限！");
                    return;
                }
                break;
        }

        // Checked only after the flag gate, so a repeat call while a dialog is open returns
        // silently without the callback.
        if (permissionDialogShowing) {
            return;
        }
        permissionDialogShowing = true;

        // Outside taps and the back key are disabled, so only the two buttons close the dialog.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_permission)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    // Cleared at both dismiss stages; clearing in onDismissing lets a new dialog
                    // open during the fade-out.
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                        permissionDialogShowing = false;
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        permissionDialogShowing = false;
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View view) {
                        return AnimHelper.createAlphaInAnim(view);
                    }

                    @Override
                    public Animator outAnim(View view) {
                        return AnimHelper.createAlphaOutAnim(view);
                    }
                })
                .bindData(layer -> {
                    // Code 0 explains storage and phone-state access, 5 image picking, 4
                    // installing, and 2 and 3 usage access. Every other code, including 51–58,
                    // gets the generic file-scan text.
                    TextView textView = layer.getView(R.id.tvContent);
                    switch (permission) {
                        case 0: //存储权限
                            textView.setText("存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些" +
                                    "必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n\n" +
                                    "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息" +
                                    "（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用；\n");
                            break;
                        case 5://存储权限
                            textView.setText("存储权限：用于选取本地图片！");
                            break;
                        case 4://安装权限
                            textView.setText("安装权限：需要打开允许来自此来源，请去设置中开启此权限");
                            break;
                        case 2:
                        case 3://允许访问应用使用情况
                            textView.setText("允许访问应用使用情况：获取统计软件数据以便于您直观的了解各软件的使用情况！");
                            break;
                        default://存储权限
                            textView.setText("存储权限：用于扫描本地文件，以便于清理和进行下一步操作！");
                            break;
                    }
                })
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // A tap too soon after a previous one is ignored before anything runs.
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // The callback runs before dismissal and before the flag is written.
                        callback.onSuccess();
                        anyLayer.dismiss();
                        // Marks this code as answered so the next call takes the toast path; code
                        // 0 also clears "isFirst_show". Codes not listed, such as 5, write
                        // nothing.
                        switch (permission) {
                            case 0://存储
                                PreferenceUtil.put("isFirst_show", false);
                                PreferenceUtil.put("is_splash_phone", true);
                                break;
                            case 4://安装
                                PreferenceUtil.put("apk_permission", true);
                                break;
                            case 2://允许访问应用使用统计
                                PreferenceUtil.put("is_Shard_Activity", true);
                                break;
                            case 3://允许访问应用使用统计
                                PreferenceUtil.put("is_Shard_Activity1", true);
                                break;
                            case 51://首页定位
                                PreferenceUtil.put("is_home_location", true);
                                break;
                            case 52:
                                PreferenceUtil.put("is_SettingFragment", true);
                                break;
                            case 53:
                                PreferenceUtil.put("is_WallPaperActivity", true);
                                break;
                            case 54:
                                PreferenceUtil.put("CutDiagramFragment", true);
                                break;
                            case 55:
                                PreferenceUtil.put("CropActivity", true);
                                break;
                            case 56:
                                PreferenceUtil.put("CutDiagramFragment1", true);
                                break;
                            case 57:
                                PreferenceUtil.put("CropActivity1", true);
                                break;
                            case 58:
                                PreferenceUtil.put("CutDiagramFragment2", true);
                                break;
                        }
                    }
                }, R.id.dialog_btn_know)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // Declining reports failure but writes the same flags as accepting, so
                        // either answer suppresses the dialog for that code afterwards.
                        callback.onFailure();
                        anyLayer.dismiss();
                        switch (permission) {
                            case 0://存储

                                PreferenceUtil.put("isFirst_show", false);
                                PreferenceUtil.put("is_splash_phone", true);
                                break;
                            case 4://安装

                                PreferenceUtil.put("apk_permission", true);

                                break;
                            case 2:
                                //允许访问应用使用情况
                                PreferenceUtil.put("is_Shard_Activity", true);
                                break;
                            case 3:
                                //允许访问应用使用统计
                                PreferenceUtil.put("is_Shard_Activity1", true);
                                break;
                            case 51:
                                //首页定位
                                PreferenceUtil.put("is_home_location", true);
                                break;
                            case 52:
                                PreferenceUtil.put("is_SettingFragment", true);
                                break;
                            case 53:
                                PreferenceUtil.put("is_WallPaperActivity", true);
                                break;
                            case 54:
                                PreferenceUtil.put("CutDiagramFragment", true);
                                break;
                            case 55:
                                PreferenceUtil.put("CropActivity", true);
                                break;
                            case 56:
                                PreferenceUtil.put("CutDiagramFragment1", true);
                                break;
                            case 57:
                                PreferenceUtil.put("CropActivity1", true);
                                break;
                            case 58:
                                PreferenceUtil.put("CutDiagramFragment2", true);
                                break;
                        }
                    }
                }, R.id.btn_not_now)
                .show();
    }

}
