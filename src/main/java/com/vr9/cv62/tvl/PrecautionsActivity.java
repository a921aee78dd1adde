package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * Static notes screen whose only action is the back button.
 */
public class PrecautionsActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_copyright)
    public TextView tv_copyright;

    @Override
    public int getLayout() {
        return R.layout.activity_precautions;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        tv_copyright.setText("Copyright © Example Studio");
    }

    /**
     * Butter Knife binds this method to iv_back; no other id reaches it.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
