/*
 * Shows the result screen after a cleaning scan, choosing between a first-run layout and a summary
 * layout from stored preferences. initView picks the layout, wires the clicks and, when flagged,
 * fills in the cleaned percentage and closes the screen after two seconds. Tapping the deep-clean
 * entry or the timer text shows a spinner dialog and, 1.5 seconds later, replaces it with a
 * rewarded ad whose callback restarts the scan in ScanningTwoActivity. onDestroy sends a
 * "deep_clean" broadcast at most once per calendar day, using a stored date string as the guard.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.view.LightningView;

import app.gradle.util.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class FinishActivity extends BaseActivity {
    @BindView(R.id.lv_light)
    public LightningView lv_light;
    @BindView(R.id.csl_one)
    public ConstraintLayout csl_one;
    @BindView(R.id.csl_two)
    public ConstraintLayout csl_two;
    @BindView(R.id.tv_timer)
    public TextView tv_timer;
    @BindView(R.id.tv_reduce_rubbish_space)
    public TextView tv_reduce_rubbish_space;
    @BindView(R.id.tv_none_tips)
    public TextView tv_none_tips;
    @BindView(R.id.tv_none)
    public TextView tv_none;
    @BindView(R.id.tv_data)
    public TextView tv_data;
    @BindView(R.id.llt_two)
    public LinearLayout llt_two;

    /**
     * Not bound from the layout. It is taken from the dialog view in showAdTipsDialog and stays
     * null until a dialog has been shown, which is why the dismiss listener checks it.
     */
    public ImageView rotateImage;

    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.flt_main)
    public FrameLayout flt_main;

    /**
     * Set by the dialog's data binder so the delayed ad step in setupClicks can dismiss the
     * spinner; null until the first dialog is bound.
     */
    public AnyLayer dialogLayer;

    /**
     * The pattern is day-level, so two times on the same calendar day format to the same string
     * and onDestroy treats them as one day.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public Timer timer;

    @Override
    public void initView(Bundle savedInstanceState) {
        setBarForWhite();
        // The flag defaults to true, so with nothing stored the first-run layout shows and
        // swipe-back is turned off.
        if (PreferenceUtil.getBoolean("first_clean_finish", true)) {
            csl_one.setVisibility(View.VISIBLE);
            csl_two.setVisibility(View.GONE);
            setSwipeBackEnable(false);

        } else {
            csl_one.setVisibility(View.GONE);
            csl_two.setVisibility(View.VISIBLE);
            // Nothing cleaned switches the summary to its empty state, hiding the data text and
            // the second row.
            if (ScanningTwoActivity.totalCleanedPercent == 0) {
                tv_none_tips.setVisibility(View.VISIBLE);
                tv_none.setVisibility(View.VISIBLE);
                tv_data.setVisibility(View.GONE);
                llt_two.setVisibility(View.GONE);
            }
        }
        setupClicks();

        // Runs when a full clean was recorded or once the first-run flag has been cleared; only
        // the clean_all case also schedules the auto-close.
        if (PreferenceUtil.getBoolean("clean_all",false) || !PreferenceUtil.getBoolean("first_clean_finish", true)) {
            if (PreferenceUtil.getBoolean("clean_all",false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }
            // The stored integer is turned into text before formatting, e.g. clean_size 35 becomes
            // "35%" inside the reduce_rubbish_space string; with nothing stored it shows "0%".
            tv_reduce_rubbish_space.setText(getString(R.string.reduce_rubbish_space, PreferenceUtil.getInt("clean_size", 0) + "%"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }

        // Skips when the stored day already equals today or while the first-run flag is still
        // true, so the broadcast below goes out at most once per day and only after the first run.
        if (PreferenceUtil.getString("todey", "").equals(dateFormat.format(new Date())) || PreferenceUtil.getBoolean("first_clean_finish", true)) {
            return;
        }
        // Writing today's date before broadcasting is what blocks a second broadcast later the
        // same day.
        PreferenceUtil.put("todey",dateFormat.format(new Date()));

        Intent intent = new Intent();
        intent.setAction("deep_clean");
        sendBroadcast(intent);
    }

    public final void setupClicks() {
        addClick(new int[]{R.id.iv_back_one, R.id.rtl_deep_clean, R.id.tv_timer, R.id.iv_back}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so one tap sequence cannot queue two dialogs and
                // two ads.
                if (isFastClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.rtl_deep_clean:
                    case R.id.tv_timer:
                        showAdTipsDialog("视频后彻底清除病毒");
                        // The spinner stays up for 1500 ms before the ad. The runnable dismisses
                        // it first, because the dialog cannot be closed by back or an outside
                        // touch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialogLayer != null && dialogLayer.isShow()) {
                                    dialogLayer.dismiss();
                                }
                                DialogHelper.showRewardAd(FinishActivity.this, true, () -> {
                                    // The flags are stored before the scan screen is started, and
                                    // this activity finishes after starting it.
                                    PreferenceUtil.put("first_into_scan", false);
                                    PreferenceUtil.put("isInScanning", true);
                                    startActivity(new Intent(FinishActivity.this, ScanningTwoActivity.class));
                                    finish();
                                });
                            }
                        }, 1500);
                        break;
                    case R.id.iv_back:
                    case R.id.iv_back_one:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_finishing;
    }

    /**
     * Shows message in a modal spinner dialog. The back key and outside touches do not close
     * it.
     */
    public final void showAdTipsDialog(String message) {
        AnyLayer.with(FinishActivity.this)
                .contentView(R.layout.dialog_ad_tips)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {

                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        // Stops the rotation started in the bind step once the layer has closed.
                        if (rotateImage != null) {
                            rotateImage.clearAnimation();
                        }
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Stored so the delayed step in setupClicks can dismiss this same layer.
                        dialogLayer = anyLayer;
                        rotateImage = anyLayer.getView(R.id.iv_rote);
                        TextView textView = anyLayer.getView(R.id.tv_message);
                        textView.setText(message);
                        Animation rotate = AnimationUtils.loadAnimation(FinishActivity.this, R.anim.anim_rotate);
                        // fillAfter keeps the image at the animation's end state instead of
                        // snapping back.
                        rotate.setFillAfter(true);
                        rotateImage.startAnimation(rotate);
                    }
                })
                .show();
    }
}
