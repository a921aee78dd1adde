/*
 * Wires a PhotoAdapter.ViewHolder's view fields to the views of one inflated row, and later
 * detaches them. The constructor looks up each id under source and assigns it to the matching
 * holder field, so every field is set before the holder is used. unbind then nulls those same
 * fields and drops the holder reference. The holder field doubles as the bound state: non-null
 * means bound, null means already cleared.
 */
package com.vr9.cv62.tvl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class PhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses it to detect a second call.
   */
  public PhotoAdapter.ViewHolder holder;

  @UiThread
  public PhotoAdapter$ViewHolder_ViewBinding(PhotoAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup searches source's view hierarchy for the id and fails at once if the view is
    // absent or is not of the given class; the quoted text names the field in that failure
    // message.
    holder.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    holder.csl_photo = Utils.findRequiredViewAsType(source, R.id.csl_photo, "field 'csl_photo'", ConstraintLayout.class);
    holder.iv_photo_choose = Utils.findRequiredViewAsType(source, R.id.iv_photo_choose, "field 'iv_photo_choose'", ImageView.class);
    holder.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
    holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    holder.iv_turn_off = Utils.findRequiredViewAsType(source, R.id.iv_turn_off, "field 'iv_turn_off'", ImageView.class);
    holder.tv_list_size = Utils.findRequiredViewAsType(source, R.id.tv_list_size, "field 'tv_list_size'", TextView.class);
    holder.iv_choose_list_all = Utils.findRequiredViewAsType(source, R.id.iv_choose_list_all, "field 'iv_choose_list_all'", ImageView.class);
    holder.rtl_title = Utils.findRequiredViewAsType(source, R.id.rtl_title, "field 'rtl_title'", RelativeLayout.class);
    holder.iv_choose_one_list = Utils.findRequiredViewAsType(source, R.id.iv_choose_one_list, "field 'iv_choose_one_list'", ImageView.class);
    holder.rtl_main = Utils.findRequiredViewAsType(source, R.id.rtl_main, "field 'rtl_main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeated call hits the exception above instead of nulling
    // the fields twice.
    this.holder = null;

    holder.iv_photo = null;
    holder.csl_photo = null;
    holder.iv_photo_choose = null;
    holder.iv_video = null;
    holder.tv_time = null;
    holder.iv_turn_off = null;
    holder.tv_list_size = null;
    holder.iv_choose_list_all = null;
    holder.rtl_title = null;
    holder.iv_choose_one_list = null;
    holder.rtl_main = null;
  }
}
