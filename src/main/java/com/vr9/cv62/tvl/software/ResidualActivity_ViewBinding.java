/*
 * Looks up the five views ResidualActivity uses by id, casts them to their declared types, and
 * clears them again in unbind. Each lookup fails immediately when its view is missing, so the
 * layout must contain all five ids. unbind drops the target reference before nulling the fields,
 * so it may run only once.
 */
package com.vr9.cv62.tvl.software;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Fills ResidualActivity's view fields.
 */
public class ResidualActivity_ViewBinding implements Unbinder {
  public ResidualActivity target;

  @UiThread
  public ResidualActivity_ViewBinding(ResidualActivity target, View source) {
    this.target = target;

    // The error text uses the field name, so a missing view is reported as 'recyclerview', not by
    // its id.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_photo_delete = Utils.findRequiredViewAsType(source, R.id.tv_photo_delete, "field 'tv_photo_delete'", TextView.class);
    target.tv_choose_all = Utils.findRequiredViewAsType(source, R.id.tv_choose_all, "field 'tv_choose_all'", TextView.class);
    target.rtl_toast = Utils.findRequiredViewAsType(source, R.id.rtl_toast, "field 'rtl_toast'", RelativeLayout.class);
    target.tv_photo_title = Utils.findRequiredViewAsType(source, R.id.tv_photo_title, "field 'tv_photo_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidualActivity target = this.target;
    // A second unbind finds the target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on its views.
    target.recyclerview = null;
    target.tv_photo_delete = null;
    target.tv_choose_all = null;
    target.rtl_toast = null;
    target.tv_photo_title = null;
  }
}
