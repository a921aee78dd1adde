/*
 * Shows how much space a deletion freed and closes itself after two seconds or when the back icon
 * is tapped.
 */
package com.vr9.cv62.tvl.software;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.gradle.util.AppHelper;

public class DeleteFinishActivity extends BaseActivity {
    public Handler handler = new Handler();
    public Runnable finishRunnable;
    @BindView(R.id.tv_already_delete_size)
    public TextView tv_already_delete_size;

    @Override
    public int getLayout() {
        return R.layout.activity_delete_finish;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing size extra falls back to 0.0f, which is then formatted like any other value.
        float size = getIntent().getFloatExtra("size", 0.0f);
        tv_already_delete_size.setText(getString(R.string.already_delete_space, AppHelper.formatSize2(size)));
        // 2 秒后自动关闭页面
        finishRunnable = () -> finish();
        handler.postDelayed(finishRunnable, 2000L);
        setupBackClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending close keeps the two-second finish from running after the page has
        // already gone, for example after an early back tap.
        handler.removeCallbacks(finishRunnable);
    }

    public final void setupBackClick() {
        addClick(new int[]{R.id.iv_back}, v -> {
            // Taps that isFastClick flags are dropped.
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        });
    }
}
