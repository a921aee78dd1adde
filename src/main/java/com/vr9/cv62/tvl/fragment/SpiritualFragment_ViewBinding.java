/*
 * Binds SpiritualFragment's educationOfficialDocView and iv_screen_main fields to views found in
 * the given source view, and unbind sets them back to null. Each lookup fails if its id is missing
 * or the view has another type. Unbind works once, because a second call finds target already null
 * and throws IllegalStateException.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bafenyi.educationofficialdoc.ui.EducationOfficialDocView;
import com.vr9.cv62.tvl.R;

public class SpiritualFragment_ViewBinding implements Unbinder {
  public SpiritualFragment target;

  @UiThread
  public SpiritualFragment_ViewBinding(SpiritualFragment target, View source) {
    this.target = target;

    target.educationOfficialDocView = Utils.findRequiredViewAsType(source, R.id.educationOfficialDocView, "field 'educationOfficialDocView'", EducationOfficialDocView.class);
    target.iv_screen_main = Utils.findRequiredViewAsType(source, R.id.iv_screen_main, "field 'iv_screen_main'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpiritualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.educationOfficialDocView = null;
    target.iv_screen_main = null;
  }
}
