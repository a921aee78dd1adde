/*
 * Adapts ActionCallback for the home screen: confirming asks the held HomeFragment to open its
 * video activity, and cancelling does nothing.
 */
package app.gradle.home;

import com.vr9.cv62.tvl.fragment.HomeFragment;

import app.gradle.util.ActionCallback;

public class HomeRefreshAction implements ActionCallback {
    public final HomeFragment homeFragment;

    public HomeRefreshAction(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onConfirm() {
        homeFragment.openVideoActivity();
    }

    @Override
    public void onCancel() {

    }
}
