/*
 * Shows the settings screen by placing a new SettingFragment into the R.id.tb container of the
 * activity_setting layout when initView runs.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.SettingFragment;

public class SettingActivity extends BaseActivity {
    public FragmentManager fragmentManager;

    @Override
    public void initView(Bundle savedInstanceState) {
        setupFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    /**
     * replace removes any fragment already in R.id.tb, and commit only schedules the change, so
     * the fragment is attached after this method returns.
     */
    public final void setupFragment(){
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();
        SettingFragment settingFragment = new SettingFragment();
        fragmentTransaction.replace(R.id.tb,settingFragment);
        fragmentTransaction.commit();
    }
}
