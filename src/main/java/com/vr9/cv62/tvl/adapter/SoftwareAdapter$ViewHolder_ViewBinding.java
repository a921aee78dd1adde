/*
 * Wires the six views of an installed-app row into SoftwareAdapter.ViewHolder by id, and releases
 * them on unbind. The choose icon, running marker and size texts are therefore in place before any
 * bind touches them.
 */
package com.vr9.cv62.tvl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class SoftwareAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SoftwareAdapter.ViewHolder target;

  @UiThread
  public SoftwareAdapter$ViewHolder_ViewBinding(SoftwareAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the layout lacks the id or the view has another type,
    // so a layout mismatch shows up when the row is created rather than at bind.
    target.iv_app_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'iv_app_icon'", ImageView.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.iv_is_running = Utils.findRequiredViewAsType(source, R.id.iv_is_running, "field 'iv_is_running'", ImageView.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.tv_app_size = Utils.findRequiredViewAsType(source, R.id.tv_app_size, "field 'tv_app_size'", TextView.class);
    target.tv_app_data = Utils.findRequiredViewAsType(source, R.id.tv_app_data, "field 'tv_app_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_app_icon = null;
    target.iv_choose = null;
    target.iv_is_running = null;
    target.tv_app_name = null;
    target.tv_app_size = null;
    target.tv_app_data = null;
  }
}
