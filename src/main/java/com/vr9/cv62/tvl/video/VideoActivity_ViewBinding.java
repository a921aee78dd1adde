/*
 * Binds the views of a VideoActivity layout to that activity's public fields and clears them
 * again. The constructor looks up each child of source by id, casts it to the declared widget type
 * and stores it on target. unbind nulls the same fields and drops the target. The two methods must
 * stay in step, with every field set here cleared there, and unbind may run only once per binding.
 */
package com.vr9.cv62.tvl.video;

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
import com.vr9.cv62.tvl.video.view.ViewVideoItem;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity. It is set to null once unbind runs, which is how a
   * second unbind is detected.
   */
  public VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source and the view to have the given class. The quoted
    // text names the field in the error ButterKnife raises when it does not.
    target.video_file = Utils.findRequiredViewAsType(source, R.id.video_file, "field 'video_file'", ViewVideoItem.class);
    target.video_cache = Utils.findRequiredViewAsType(source, R.id.video_cache, "field 'video_cache'", ViewVideoItem.class);
    target.video_rubbish = Utils.findRequiredViewAsType(source, R.id.video_rubbish, "field 'video_rubbish'", ViewVideoItem.class);
    target.tv_now_scanning = Utils.findRequiredViewAsType(source, R.id.tv_now_scanning, "field 'tv_now_scanning'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_clean_immediately = Utils.findRequiredViewAsType(source, R.id.tv_clean_immediately, "field 'tv_clean_immediately'", TextView.class);
    target.tv_clean_already = Utils.findRequiredViewAsType(source, R.id.tv_clean_already, "field 'tv_clean_already'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.rtl_can_clean = Utils.findRequiredViewAsType(source, R.id.rtl_can_clean, "field 'rtl_can_clean'", RelativeLayout.class);
    // banner_container is bound as an ImageView, so the activity field and the layout element must
    // both match that type.
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", ImageView.class);
    target.flt_wave = Utils.findRequiredViewAsType(source, R.id.flt_wave, "field 'flt_wave'", FrameLayout.class);
    target.rtl_button_inter_file = Utils.findRequiredViewAsType(source, R.id.rtl_button_inter_file, "field 'rtl_button_inter_file'", RelativeLayout.class);
    target.banner_container_chuanshanjia = Utils.findRequiredViewAsType(source, R.id.banner_container_chuanshanjia, "field 'banner_container_chuanshanjia'", FrameLayout.class);
    target.iv_ad_close = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'iv_ad_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second call finds the target already null and fails rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity let go of the old view tree.
    target.video_file = null;
    target.video_cache = null;
    target.video_rubbish = null;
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
    target.rtl_button_inter_file = null;
    target.banner_container_chuanshanjia = null;
    target.iv_ad_close = null;
  }
}
