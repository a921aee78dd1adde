/*
 * Binds the icon, name and container views of an IconFragment's page layout to its fields by id,
 * and on unbind clears them and drops the target. The constructor must receive the page's inflated
 * root; a missing id or a wrong view class makes findRequiredViewAsType throw and stops binding at
 * that field.
 */
package com.vr9.cv62.tvl.software;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class IconFragment_ViewBinding implements Unbinder {
    public IconFragment target;

    @UiThread
    public IconFragment_ViewBinding(IconFragment iconFragment, View view) {
        this.target = iconFragment;
        iconFragment.iv_icon = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        iconFragment.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        iconFragment.rtl_icon = Utils.findRequiredViewAsType(view, R.id.rtl_icon, "field 'rtl_icon'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IconFragment iconFragment = this.target;
        // After the first unbind target is null, so repeating the call throws.
        if (iconFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        iconFragment.iv_icon = null;
        iconFragment.tv_name = null;
        iconFragment.rtl_icon = null;
    }
}
