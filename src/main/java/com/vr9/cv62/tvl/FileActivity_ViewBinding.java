/*
 * Fills the five view fields of a FileActivity with the views found by id in the given source,
 * checking each view's type, and clears them again in unbind. unbind may run only once per
 * binding.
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

public class FileActivity_ViewBinding implements Unbinder {
  public FileActivity target;

  @UiThread
  public FileActivity_ViewBinding(FileActivity target, View source) {
    this.target = target;

    target.recyclerview_file = Utils.findRequiredViewAsType(source, R.id.recyclerview_file, "field 'recyclerview_file'", RecyclerView.class);
    target.tv_choose_all = Utils.findRequiredViewAsType(source, R.id.tv_choose_all, "field 'tv_choose_all'", TextView.class);
    target.tv_photo_delete = Utils.findRequiredViewAsType(source, R.id.tv_photo_delete, "field 'tv_photo_delete'", TextView.class);
    target.rtl_toast = Utils.findRequiredViewAsType(source, R.id.rtl_toast, "field 'rtl_toast'", RelativeLayout.class);
    target.tv_file_title = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'tv_file_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview_file = null;
    target.tv_choose_all = null;
    target.tv_photo_delete = null;
    target.rtl_toast = null;
    target.tv_file_title = null;
  }
}
