package com.vr9.cv62.tvl.software;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

/**
 * Page showing one app icon and its label inside the install pager.
 */
public class IconFragment extends BaseFragment {
    public Drawable icon;
    public String label;
    public boolean highlight;
    @BindView(R.id.iv_icon)
    public ImageView iv_icon;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.rtl_icon)
    public RelativeLayout rtl_icon;

    /**
     * For the system, which re-creates a page after its process was killed; such a page is blank.
     */
    public IconFragment() {
    }

    /**
     * ctx is not kept. Only icon, label and highlight are stored for finishCreateView; the page is
     * retained, so it keeps them when its activity is re-created for a configuration change.
     */
    public IconFragment(Context ctx, Drawable icon, String label, boolean highlight) {
        this.icon = icon;
        this.label = label;
        this.highlight = highlight;
        setRetainInstance(true);
    }

    // 返回本 Fragment 的布局资源 id
    @Override
    public int getLayoutId() {
        return R.layout.view_uninstall_software;
    }

    /**
     * Does nothing; the position passed in is discarded.
     */
    public void setPosition(int position) {
        // 空实现
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void finishCreateView(Bundle state) {
        iv_icon.setImageDrawable(this.icon);
        tv_name.setText(this.label);
        if (highlight) {
            // View.setForeground needs API 23, hence the RequiresApi mark. Pages without highlight
            // keep the layout's own foreground.
            rtl_icon.setForeground(getResources().getDrawable(R.drawable.foreground));
        }
    }
}
