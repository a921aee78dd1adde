/*
 * Shows a ringtone view and passes it, through its method a, the host activity, an app key and a
 * permission requester. That requester routes the view's permission requests to PermissionUtil and
 * reports the outcome back.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.bafenyi.ringtones.ui.RingtonesView;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import ringtones.callback.PermissionRequester;
import ringtones.callback.PermissionListener;
import app.gradle.util.AppHelper;
import app.gradle.util.PermissionUtil;

@SuppressLint("NonConstantResourceId")
public class GeneralFragment extends BaseFragment {
    @BindView(R.id.rtv_ringtones)
    public RingtonesView rtv_ringtones;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // The cast requires the host to be a BFYBaseActivity. Each request is forwarded with
        // request code 1033 along with the icon, app name and privacy URLs the view supplies.
        rtv_ringtones.a((BFYBaseActivity) requireActivity(), "YOUR_RINGTONES_APP_KEY", new PermissionRequester() {
            @Override
            public void requestPermission(BFYBaseActivity bfyBaseActivity, String appIcon, String appName, String[] privacyUrls, final PermissionListener listener) {
                PermissionUtil.requestPermission(bfyBaseActivity, appIcon, 1033, appName,
                        privacyUrls, new PermissionUtil.OnResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                // Only a grant calls the view's listener. A refusal leaves it
                                // uncalled and shows a toast asking the user to enable storage
                                // permission in the system settings.
                                if (success) {
                                    listener.onSuccess();
                                } else {
                                    AppHelper.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        }
                );
            }
        });
    }
}
