/*
 * Connects UninstallActivity's annotated view fields to the views of its inflated layout and
 * clears them again. The constructor looks up each id under the given root view and stores the
 * view cast to the field's type. unbind nulls those fields and the target reference.
 */
package com.vr9.cv62.tvl.software;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class UninstallActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  public UninstallActivity target;

  @UiThread
  public UninstallActivity_ViewBinding(UninstallActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing under source or the
    // view has another type, so a layout lacking any of these ids cannot be bound.
    target.llt_software = Utils.findRequiredViewAsType(source, R.id.llt_software, "field 'llt_software'", LinearLayout.class);
    target.tv_delete_app_number = Utils.findRequiredViewAsType(source, R.id.tv_delete_app_number, "field 'tv_delete_app_number'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.csl_dialog = Utils.findRequiredViewAsType(source, R.id.csl_dialog, "field 'csl_dialog'", ConstraintLayout.class);
    target.hsl_software = Utils.findRequiredViewAsType(source, R.id.hsl_software, "field 'hsl_software'", HorizontalScrollView.class);
    target.rtl_uninstall_finish = Utils.findRequiredViewAsType(source, R.id.rtl_uninstall_finish, "field 'rtl_uninstall_finish'", RelativeLayout.class);
    target.hsl_software_two = Utils.findRequiredViewAsType(source, R.id.hsl_software_two, "field 'hsl_software_two'", HorizontalScrollView.class);
    target.llt_software_two = Utils.findRequiredViewAsType(source, R.id.llt_software_two, "field 'llt_software_two'", LinearLayout.class);
    target.tv_uninstall_tips = Utils.findRequiredViewAsType(source, R.id.tv_uninstall_tips, "field 'tv_uninstall_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UninstallActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later unbind call fails the check above.
    this.target = null;

    // Nulling every field lets the activity drop its references to the layout's views.
    target.llt_software = null;
    target.tv_delete_app_number = null;
    target.container = null;
    target.viewpager = null;
    target.csl_dialog = null;
    target.hsl_software = null;
    target.rtl_uninstall_finish = null;
    target.hsl_software_two = null;
    target.llt_software_two = null;
    target.tv_uninstall_tips = null;
  }
}
