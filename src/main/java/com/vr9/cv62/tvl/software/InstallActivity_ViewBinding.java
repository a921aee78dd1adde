/*
 * Looks up ten views of an InstallActivity by resource id and stores each in its matching public
 * field, then clears them all again in unbind. The constructor must run on the UI thread against
 * an inflated view tree, and each lookup fails at once if its id is missing or the view has a
 * different type. The target reference is the only state: the constructor sets it and unbind drops
 * it first, so a second unbind is rejected.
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

public class InstallActivity_ViewBinding implements Unbinder {
  public InstallActivity target;

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity target, View source) {
    this.target = target;

    // Lookups run in field order and the first failure ends the constructor, so when several views
    // are missing only the first one reached is reported.
    target.llt_software = Utils.findRequiredViewAsType(source, R.id.llt_software, "field 'llt_software'", LinearLayout.class);
    target.tv_delete_app_number = Utils.findRequiredViewAsType(source, R.id.tv_delete_app_number, "field 'tv_delete_app_number'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.hsl_software = Utils.findRequiredViewAsType(source, R.id.hsl_software, "field 'hsl_software'", HorizontalScrollView.class);
    target.rtl_install_finish = Utils.findRequiredViewAsType(source, R.id.rtl_install_finish, "field 'rtl_install_finish'", RelativeLayout.class);
    target.hsl_software_two = Utils.findRequiredViewAsType(source, R.id.hsl_software_two, "field 'hsl_software_two'", HorizontalScrollView.class);
    target.llt_software_two = Utils.findRequiredViewAsType(source, R.id.llt_software_two, "field 'llt_software_two'", LinearLayout.class);
    target.csl_confirm = Utils.findRequiredViewAsType(source, R.id.csl_confirm, "field 'csl_confirm'", ConstraintLayout.class);
    target.tv_install_tips = Utils.findRequiredViewAsType(source, R.id.tv_install_tips, "field 'tv_install_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallActivity target = this.target;
    // A null target means unbind already ran, and throwing makes a double unbind visible instead
    // of letting it pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on its views, and any later use of them
    // throws a NullPointerException.
    target.llt_software = null;
    target.tv_delete_app_number = null;
    target.container = null;
    target.viewpager = null;
    target.hsl_software = null;
    target.rtl_install_finish = null;
    target.hsl_software_two = null;
    target.llt_software_two = null;
    target.csl_confirm = null;
    target.tv_install_tips = null;
  }
}
