/*
 * Wires the four views of a residual-file row into ResidualFileAdapter.ViewHolder by looking each
 * one up by id in the row's root view. unbind nulls those fields again, so the holder no longer
 * keeps the row's views.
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

public class ResidualFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ResidualFileAdapter.ViewHolder target;

  @UiThread
  public ResidualFileAdapter$ViewHolder_ViewBinding(ResidualFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view is of another class;
    // the quoted text names the field in that error.
    target.iv_icon_two = Utils.findRequiredViewAsType(source, R.id.iv_icon_two, "field 'iv_icon_two'", ImageView.class);
    target.tv_residual = Utils.findRequiredViewAsType(source, R.id.tv_residual, "field 'tv_residual'", TextView.class);
    target.tv_residual_file = Utils.findRequiredViewAsType(source, R.id.tv_residual_file, "field 'tv_residual_file'", TextView.class);
    target.tv_number_two = Utils.findRequiredViewAsType(source, R.id.tv_number_two, "field 'tv_number_two'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidualFileAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon_two = null;
    target.tv_residual = null;
    target.tv_residual_file = null;
    target.tv_number_two = null;
  }
}
