/*
 * Shows a fragment whose layout holds an EducationOfficialDocView and a header image; once the
 * view is created it calls setStatusHeight on the image and passes the host activity and this
 * fragment to the doc view.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bafenyi.educationofficialdoc.ui.EducationOfficialDocView;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

public class SpiritualFragment extends BaseFragment {

    @BindView(R.id.educationOfficialDocView)
    public EducationOfficialDocView educationOfficialDocView;
    @BindView(R.id.iv_screen_main)
    public ImageView iv_screen_main;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_spiritual;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen_main);
        // The cast throws ClassCastException if the host activity is not a BFYBaseActivity.
        educationOfficialDocView.a((BFYBaseActivity) requireActivity(), this, "YOUR_APP_KEY");
    }


}
