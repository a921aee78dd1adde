/*
 * Shows the settings screen: once the views are bound, it passes an id string, the round launcher
 * icon, a colour resource, a text string and the dependency list to the settings view's method a.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.bafenyi.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.gradle.DependencyList;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    @BindView(R.id.settingView)
    public SettingsView settingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle state) {
        settingView.a("YOUR_APP_ID", R.mipmap.ic_launcher_round, R.color.color_ffffff_100,
                "手机大扫除 释放空间", DependencyList.DEPENDENCIES);
    }

    /**
     * Only defers to BaseFragment; nothing is refreshed when the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
