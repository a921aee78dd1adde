/*
 * Connects the eight view fields of UninstallResidualFragment to the views with matching ids under
 * a given root view, and sets them back to null when unbound.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class UninstallResidualFragment_ViewBinding implements Unbinder {
    public UninstallResidualFragment target;

    @UiThread
    public UninstallResidualFragment_ViewBinding(UninstallResidualFragment target, View source) {
        this.target = target;

        // Required lookups: a missing id or a view of another type raises an error naming the
        // field from the description string, instead of leaving the field null.
        target.tv_residual_file = Utils.findRequiredViewAsType(source, R.id.tv_residual_file, "field 'tv_residual_file'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_number_two = Utils.findRequiredViewAsType(source, R.id.tv_number_two, "field 'tv_number_two'", TextView.class);
        target.tv_number_is_clean = Utils.findRequiredViewAsType(source, R.id.tv_number_is_clean, "field 'tv_number_is_clean'", TextView.class);
        target.rtl_into_apk = Utils.findRequiredViewAsType(source, R.id.rtl_into_apk, "field 'rtl_into_apk'", RelativeLayout.class);
        target.rtl_button = Utils.findRequiredViewAsType(source, R.id.rtl_button, "field 'rtl_button'", RelativeLayout.class);
        target.tv_delete_number = Utils.findRequiredViewAsType(source, R.id.tv_delete_number, "field 'tv_delete_number'", TextView.class);
        target.rtl_clean_up = Utils.findRequiredViewAsType(source, R.id.rtl_clean_up, "field 'rtl_clean_up'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UninstallResidualFragment target = this.target;
        // unbind works once per binding: target is cleared before the fields, so a second call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment no longer holds references to these views.
        target.tv_residual_file = null;
        target.tv_number = null;
        target.tv_number_two = null;
        target.tv_number_is_clean = null;
        target.rtl_into_apk = null;
        target.rtl_button = null;
        target.tv_delete_number = null;
        target.rtl_clean_up = null;
    }
}
