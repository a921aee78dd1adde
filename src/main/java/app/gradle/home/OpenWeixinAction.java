/*
 * Confirming launches WeixinActivity from the held HomeFragment; the intent's context comes from
 * requireActivity, which throws if the fragment is detached, and cancelling does nothing.
 */
package app.gradle.home;

import android.content.Intent;

import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.weixin.WeixinActivity;

import app.gradle.util.ActionCallback;

/**
 * 微信
 */
public class OpenWeixinAction implements ActionCallback {
    public final HomeFragment homeFragment;

    public OpenWeixinAction(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onConfirm() {
        homeFragment.startActivity(new Intent(homeFragment.requireActivity(), WeixinActivity.class));
    }

    @Override
    public void onCancel() {

    }
}
