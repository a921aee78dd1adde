/*
 * Confirming launches QQActivity from the held HomeFragment; the intent's context comes from
 * requireActivity, which throws if the fragment is detached, and cancelling does nothing.
 */
package app.gradle.home;

import android.content.Intent;

import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.qq.QQActivity;

import app.gradle.util.ActionCallback;

/**
 * QQ
 */
public class OpenQQAction implements ActionCallback {
    public final HomeFragment homeFragment;

    public OpenQQAction(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onConfirm() {
        homeFragment.startActivity(new Intent(homeFragment.requireActivity(), QQActivity.class));
    }

    @Override
    public void onCancel() {

    }
}
