/*
 * Connects the views of a WeixinActivity layout to that activity's fields, and later releases
 * them. The constructor looks up each view by id inside the given source view and stores it in the
 * matching field of the target. unbind then clears the same fields and drops the target, so it
 * must run once, after the constructor, when the views are no longer needed.
 */
package com.vr9.cv62.tvl.weixin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.weixin.view.ViewWeixinMainItem;

public class WeixinActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields. unbind sets it to null, which marks the bindings as
   * already cleared.
   */
  public WeixinActivity target;

  @UiThread
  public WeixinActivity_ViewBinding(WeixinActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the given class. A layout that lacks any of these ids therefore cannot be
    // bound at all.
    target.weixin_rubbish = Utils.findRequiredViewAsType(source, R.id.weixin_rubbish, "field 'weixin_rubbish'", ViewWeixinMainItem.class);
    target.weixin_small_program = Utils.findRequiredViewAsType(source, R.id.weixin_small_program, "field 'weixin_small_program'", ViewWeixinMainItem.class);
    target.weixin_photo = Utils.findRequiredViewAsType(source, R.id.weixin_photo, "field 'weixin_photo'", ViewWeixinMainItem.class);
    target.weixin_video = Utils.findRequiredViewAsType(source, R.id.weixin_video, "field 'weixin_video'", ViewWeixinMainItem.class);
    target.weixin_file = Utils.findRequiredViewAsType(source, R.id.weixin_file, "field 'weixin_file'", ViewWeixinMainItem.class);
    target.tv_now_scanning = Utils.findRequiredViewAsType(source, R.id.tv_now_scanning, "field 'tv_now_scanning'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_clean_immediately = Utils.findRequiredViewAsType(source, R.id.tv_clean_immediately, "field 'tv_clean_immediately'", TextView.class);
    target.tv_clean_already = Utils.findRequiredViewAsType(source, R.id.tv_clean_already, "field 'tv_clean_already'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.rtl_can_clean = Utils.findRequiredViewAsType(source, R.id.rtl_can_clean, "field 'rtl_can_clean'", RelativeLayout.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", ImageView.class);
    target.flt_wave = Utils.findRequiredViewAsType(source, R.id.flt_wave, "field 'flt_wave'", FrameLayout.class);
    target.banner_container_chuanshanjia = Utils.findRequiredViewAsType(source, R.id.banner_container_chuanshanjia, "field 'banner_container_chuanshanjia'", FrameLayout.class);
    target.iv_ad_close = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'iv_ad_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeixinActivity target = this.target;
    // A second call finds the target already null and throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views of a layout that is being torn
    // down. Every field set in the constructor is cleared here, so a new field must be added in
    // both places.
    target.weixin_rubbish = null;
    target.weixin_small_program = null;
    target.weixin_photo = null;
    target.weixin_video = null;
    target.weixin_file = null;
    target.tv_now_scanning = null;
    target.tv_unit = null;
    target.tv_number = null;
    target.tv_type = null;
    target.tv_clean_immediately = null;
    target.tv_clean_already = null;
    target.tv_two = null;
    target.rtl_can_clean = null;
    target.banner_container = null;
    target.flt_wave = null;
    target.banner_container_chuanshanjia = null;
    target.iv_ad_close = null;
  }
}
