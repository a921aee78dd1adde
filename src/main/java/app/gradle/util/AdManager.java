/*
 * Wraps the ad library for rewarded-video and splash ads. A rewarded request, unless ads are
 * bypassed or the network is down, shows a modal loader, starts a six-second timer and asks the
 * library for the video: if the library reports the video shown, its callback cancels the timer
 * and hides the loader; if the timer runs out first, it compares the shared load state with the
 * expected value. All state is static, so only the latest loader and timer are reachable.
 */
package app.gradle.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnyLayer;

/**
 * 广告方法管理者
 */
public class AdManager {

    public static AnyLayer loadingLayer;
    /**
     * setLoadState is public, so callers may store any value; inside this class it is set to 0
     * after each confirm or show and to 1 after a failed wait.
     */
    public static int loadState;
    public static CountDownTimer timer;

    public static int getLoadState() {
        return loadState;
    }

    public static CountDownTimer getTimer() {
        return timer;
    }

    /**
     * Does nothing before the first showLoading, while the layer is still null.
     */
    public static void dismissLoading() {
        if (loadingLayer != null) {
            loadingLayer.dismiss();
        }
    }

    /**
     * Runs actionCallback.onConfirm when the reward is earned or ads are off; isPrimaryOperate
     * picks which load state lets the timeout confirm on its own. A finishing activity returns
     * with no callback.
     */
    public static void showRewardAd(Activity activity, String hint, boolean isPrimaryOperate, ActionCallback actionCallback) {
        if (activity.isFinishing()) {
            return;
        }
        // In review state or with ads switched off, the action is granted at once with no loader
        // or timer.
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
            actionCallback.onConfirm();
        } else {
            // Without a network the request ends here with a toast and neither callback fires.
            if (!isNetworkAvailable(activity)) {
                AppHelper.showToast(activity, "网络未连接，请连接网络！");
                return;
            }
            showLoading(activity, hint);
            // Example: a primary request expects 1, so after an earlier timeout left the state at
            // 1, this timeout confirms; a non-primary one expects 2.
            int expectedLoadState = isPrimaryOperate ? 1 : 2;
            // 6秒后若加载状态与预期一致则直接回调确认，否则提示加载失败
            timer = new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("1910", "l: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                    try {
                        // Reaching here means no show callback cancelled the timer; a match resets
                        // the state to 0 before confirming, a mismatch leaves it at 1 for the next
                        // attempt.
                        if (getLoadState() == expectedLoadState) {
                            setLoadState(0);
                            actionCallback.onConfirm();
                        } else {
                            AppHelper.showToast(activity, "加载失败，请重试！");
                            setLoadState(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer.start();
            if (PreferenceUtil.getBoolean("newUser", false)) {
                EventReporter.report("002-1.0_New2");
            }

            BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
                @Override
                public void onGetReward(boolean verify, int amount, String name, int code, String msg) {

                }

                @Override
                public void onCloseRewardVideo(boolean isComplete) {
                    // An incomplete view ends with a toast and no callback, so the action is not
                    // granted.
                    if (isComplete) {
                        PreferenceUtil.put("banAd", false);
                        if (PreferenceUtil.getBoolean("newUser", false)) {
                            EventReporter.report("003-1.0_New3");
                        }
                        // Confirm runs 100 ms after the close callback, with banAd cleared and the
                        // load state back at 0.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setLoadState(0);
                                actionCallback.onConfirm();
                            }
                        }, 100);
                    } else {
                        ToastUtils.showShort("未看完，不能获取奖励！");
                    }
                }

                @Override
                public void onShowRewardVideo(boolean show) {
                    // Once the video is on screen banAd is set and onCancel goes to the caller;
                    // the UI-thread block resets the state and cancels the timer, so its timeout
                    // neither confirms nor shows the failure toast.
                    PreferenceUtil.put("banAd", true);
                    actionCallback.onCancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoadState(0);
                            if (getTimer() != null) {
                                getTimer().cancel();
                            }
                            dismissLoading();
                        }
                    });
                }

                @Override
                public void onErrorRewardVideo(boolean isFromServer, String adType, int code, boolean isTimeout) {

                }

            });
        }
    }

    public static int setLoadState(int state) {
        loadState = state;
        return state;
    }

    /**
     * Shows a splash ad in viewGroup using the remote splashAd mode, defaulting to "one";
     * skipListener learns when to move past the splash. A finishing activity returns early.
     */
    public static void showSplashAd(Activity activity, ViewGroup viewGroup, boolean isShowAd, SkipListener skipListener) {
        if (activity.isFinishing()) {
            return;
        }
        if (PreferenceUtil.getBoolean("newUser", false)) {
            EventReporter.report("004-1.0_New4");
        }
        BFYAdMethod.showSplashAd(activity, viewGroup, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), isShowAd, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            @Override
            public void skipNextPager() {
                skipListener.skipNextPager();
            }

            @Override
            public void OnShow(boolean isSup) {
                if (PreferenceUtil.getBoolean("newUser", false)) {
                    EventReporter.report("005-1.0_New5");
                }
            }

            @Override
            public void OnClick() {

            }

            @Override
            public void OnError(boolean isFromServer, String adType, int code) {

            }
        });
    }

    /**
     * False for a null context or no active network; otherwise reports isAvailable of the active
     * network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            } else {
                return networkInfo.isAvailable();
            }
        }
    }

    public static void showLoading(Context context, String hint) {
        // Opens a modal loader that ignores outside touches and the back key, so it stays until
        // dismissLoading; hint must be non-null, and an empty hint keeps the layout's own text.
        loadingLayer = AnyLayer.with(context)
                .contentView(R.layout.dialog_loading)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.dialog_bg))
                .bindData(anyLayer -> {
                    TextView tv = anyLayer.getView(R.id.tv_text);
                    if (!hint.equals("")) {
                        tv.setText(hint);
                    }
                    ImageView imageView = anyLayer.getView(R.id.ivLoading);
                    // Spins the icon about its centre once per second, linearly and without end.
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    rotateAnimation.setRepeatMode(Animation.RESTART);
                    imageView.startAnimation(rotateAnimation);
                });

        loadingLayer.show();
    }

}
