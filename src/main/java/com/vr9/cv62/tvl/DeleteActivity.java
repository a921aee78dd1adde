/*
 * Reads its title choice and freed size once in initView and offers only a back button; it keeps
 * no other state.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.gradle.util.AppHelper;

/**
 * The "cleaned" screen of the chat cleaners: shows the bytes freed (float extra "rubbishsize")
 * under the title of the cleaner named by the pref "rubbishFrom" (weixin, qq or video).
 */
public class DeleteActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_delete;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_size = findViewById(R.id.tv_size);
        // Any other value, including the empty default, leaves the layout's own title in place.
        switch (PreferenceUtil.getString("rubbishFrom", "")) {
            case "weixin":
                tv_title.setText(R.string.weixin_clean);
                break;
            case "qq":
                tv_title.setText(R.string.qq_clean);
                break;
            case "video":
                tv_title.setText(R.string.short_video_clean);
                break;
        }
        // A missing extra gives 0, so the screen then shows zero freed.
        float size = getIntent().getFloatExtra("rubbishsize", 0.0f);
        tv_size.setText(getString(R.string.already_delete_space, AppHelper.formatSize2(size)));
        addClick(new int[]{R.id.iv_back}, v -> {
            // The fast-click timer is static in BaseActivity, so a tap here right after a tap on
            // another screen is also ignored.
            if (isFastClick()) {
                return;
            }
            finish();
        });
    }
}
