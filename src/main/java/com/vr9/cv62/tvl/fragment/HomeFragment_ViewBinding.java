/*
 * Binds HomeFragment's twelve annotated view fields from an inflated layout and clears them again
 * on unbind. The constructor looks up each id under the source view and stores the typed view in
 * the fragment's public field. A missing id or wrong type fails there, with an error message
 * naming the field. Calling unbind once nulls the held fragment and every field, so the views are
 * no longer referenced.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.view.CircularProgressView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; it doubles as the already-unbound marker.
     */
    public HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds the view and casts it to the given class.
        target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
        // viewTag is typed as a plain View, so the untyped lookup is enough.
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        target.iv_yj = Utils.findRequiredViewAsType(source, R.id.iv_yj, "field 'iv_yj'", ImageView.class);
        target.view_weixin = Utils.findRequiredViewAsType(source, R.id.view_weixin, "field 'view_weixin'", ImageView.class);
        target.view_qq = Utils.findRequiredViewAsType(source, R.id.view_qq, "field 'view_qq'", ImageView.class);
        target.view_video = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'view_video'", ImageView.class);
        target.tv_one_click_clean = Utils.findRequiredViewAsType(source, R.id.tv_one_click_clean, "field 'tv_one_click_clean'", TextView.class);
        target.tv_use_space_percent = Utils.findRequiredViewAsType(source, R.id.tv_use_space_percent, "field 'tv_use_space_percent'", TextView.class);
        target.tv_use_space_percent_two = Utils.findRequiredViewAsType(source, R.id.tv_use_space_percent_two, "field 'tv_use_space_percent_two'", TextView.class);
        target.tv_rest_space_percent = Utils.findRequiredViewAsType(source, R.id.tv_rest_space_percent, "field 'tv_rest_space_percent'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CircularProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled; the local copy keeps the fragment
        // reachable for the rest of the method.
        this.target = null;

        target.iv_notch = null;
        target.viewTag = null;
        target.iv_new_update = null;
        target.iv_yj = null;
        target.view_weixin = null;
        target.view_qq = null;
        target.view_video = null;
        target.tv_one_click_clean = null;
        target.tv_use_space_percent = null;
        target.tv_use_space_percent_two = null;
        target.tv_rest_space_percent = null;
        target.progress = null;
    }
}
