/*
 * Shows one image full screen from the "path" extra that PhotoActivity sets, and closes when the
 * image is tapped. Glide loads the path string straight into the bound ImageView.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.vr9.cv62.tvl.base.BaseActivity;

import com.bumptech.glide.Glide;

import java.io.File;

public class PhotoTempActivity extends BaseActivity {

    @BindView(R.id.iv_photo_temp)
    public ImageView iv_photo_temp;

    @Override
    public int getLayout() {
        return R.layout.activity_photo_temp;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        File file = new File(path);
        Glide.with(this)
                .load(path)
                .into(iv_photo_temp);
        setupClickListener();
    }

    public final void setupClickListener() {
        addClick(new int[]{R.id.iv_photo_temp}, new BaseActivity.ClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that BaseActivity.isFastClick flags are ignored, so a quick double tap
                // finishes the screen only once.
                if (isFastClick())
                    return;
                switch (view.getId()) {
                    case R.id.iv_photo_temp:
                        //点击关闭图片
                        finish();
                        break;
                }
            }
        });
    }
}
