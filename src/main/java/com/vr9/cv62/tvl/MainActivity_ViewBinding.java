/*
 * Binds MainActivity's tab views and bottom-bar click targets, and releases them on unbind. The
 * constructor fills seven view fields and wires each of the four tab containers to onViewClicked
 * through a debouncing listener, keeping each container in a field. unbind nulls the target's
 * fields, then removes the four listeners and drops the containers.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * Kept so unbind can detach the click listener it set on this container; the other three
   * container fields serve the same purpose.
   */
  public View mainGeneralView;

  public View mainHomeView;

  public View mainMemoryOptimisationView;

  public View mainSettingView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rbt_main_home = Utils.findRequiredViewAsType(source, R.id.rbt_main_home, "field 'rbt_main_home'", RadioButton.class);
    target.rbt_main_general = Utils.findRequiredViewAsType(source, R.id.rbt_main_general, "field 'rbt_main_general'", RadioButton.class);
    target.rbt_main_memory_optimisation = Utils.findRequiredViewAsType(source, R.id.rbt_main_memory_optimisation, "field 'rbt_main_memory_optimisation'", RadioButton.class);
    target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
    target.csl_home_bg = Utils.findRequiredViewAsType(source, R.id.csl_home_bg, "field 'csl_home_bg'", ConstraintLayout.class);
    // viewTag is bound as a plain View, with no type check.
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_main_general, "method 'onViewClicked'");
    mainGeneralView = view;
    // The debouncing listener drops rapid repeat clicks and forwards the rest to onViewClicked,
    // which picks the tab from the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_home, "method 'onViewClicked'");
    mainHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_memory_optimisation, "method 'onViewClicked'");
    mainMemoryOptimisationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
    mainSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbt_main_home = null;
    target.rbt_main_general = null;
    target.rbt_main_memory_optimisation = null;
    target.rbt_main_setting = null;
    target.csl_home_bg = null;
    target.viewTag = null;
    target.iv_new_update = null;

    // Listeners are removed before the views are dropped, so taps on the old views no longer reach
    // the activity.
    mainGeneralView.setOnClickListener(null);
    mainGeneralView = null;
    mainHomeView.setOnClickListener(null);
    mainHomeView = null;
    mainMemoryOptimisationView.setOnClickListener(null);
    mainMemoryOptimisationView = null;
    mainSettingView.setOnClickListener(null);
    mainSettingView = null;
  }
}
