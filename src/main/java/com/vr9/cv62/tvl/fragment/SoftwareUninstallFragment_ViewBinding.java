/*
 * Binds SoftwareUninstallFragment's recyclerview and rtl_uninstall_button fields to views found in
 * the given source view, and unbind sets them back to null. The constructor must run before the
 * fragment uses those fields. Unbind works once, because a second call finds target already null
 * and throws IllegalStateException.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class SoftwareUninstallFragment_ViewBinding implements Unbinder {
  public SoftwareUninstallFragment target;

  @UiThread
  public SoftwareUninstallFragment_ViewBinding(SoftwareUninstallFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rtl_uninstall_button = Utils.findRequiredViewAsType(source, R.id.rtl_uninstall_button, "field 'rtl_uninstall_button'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareUninstallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.rtl_uninstall_button = null;
  }
}
