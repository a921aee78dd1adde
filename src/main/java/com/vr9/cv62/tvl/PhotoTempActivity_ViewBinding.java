/*
 * Assigns and clears PhotoTempActivity's single bound ImageView. The lookup requires the view to
 * exist with the right type, and calling unbind twice throws IllegalStateException.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoTempActivity_ViewBinding implements Unbinder {
  public PhotoTempActivity target;

  @UiThread
  public PhotoTempActivity_ViewBinding(PhotoTempActivity target, View source) {
    this.target = target;

    target.iv_photo_temp = Utils.findRequiredViewAsType(source, R.id.iv_photo_temp, "field 'iv_photo_temp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoTempActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_photo_temp = null;
  }
}
