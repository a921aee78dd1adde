/*
 * Confirming sets HomeFragment's static ad-pending flag from the request code and then starts the
 * fragment's clean flow; cancelling does nothing.
 */
package app.gradle.home;

import com.vr9.cv62.tvl.fragment.HomeFragment;

import app.gradle.util.ActionCallback;

public class HomeToggleAction implements ActionCallback {
    public final HomeFragment homeFragment;
    public final int requestCode;

    public HomeToggleAction(HomeFragment homeFragment, int requestCode) {
        this.homeFragment = homeFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onConfirm() {
        // Only 58 sets the flag; every other code clears it, so no earlier value carries over.
        if (requestCode == 58) {
            HomeFragment.setAdPending(true);
        } else {
            HomeFragment.setAdPending(false);
        }
        homeFragment.startCleanFlow();
    }

    @Override
    public void onCancel() {

    }
}
