/*
 * Binds PhotoActivity's five @BindView fields to views found in the inflated layout and clears
 * them again on unbind. Each lookup uses ButterKnife's required-view helper, so a missing or
 * wrongly typed view fails at bind time rather than leaving a null field.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoActivity_ViewBinding implements Unbinder {
  public PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_photo_delete = Utils.findRequiredViewAsType(source, R.id.tv_photo_delete, "field 'tv_photo_delete'", TextView.class);
    target.tv_choose_all = Utils.findRequiredViewAsType(source, R.id.tv_choose_all, "field 'tv_choose_all'", TextView.class);
    target.rtl_toast = Utils.findRequiredViewAsType(source, R.id.rtl_toast, "field 'rtl_toast'", RelativeLayout.class);
    target.tv_photo_title = Utils.findRequiredViewAsType(source, R.id.tv_photo_title, "field 'tv_photo_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tv_photo_delete = null;
    target.tv_choose_all = null;
    target.rtl_toast = null;
    target.tv_photo_title = null;
  }
}
