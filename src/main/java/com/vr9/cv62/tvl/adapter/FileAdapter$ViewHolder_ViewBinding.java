/*
 * Looks up the twelve views of a FileAdapter.ViewHolder row in the inflated item layout and
 * assigns them to the holder's fields, then sets those fields back to null on unbind. The
 * constructor must run with the row's root view before any holder field is read. Unbind may run
 * only once, because a second call finds target null and throws.
 */
package com.vr9.cv62.tvl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class FileAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FileAdapter.ViewHolder target;

  @UiThread
  public FileAdapter$ViewHolder_ViewBinding(FileAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field text when the id is absent from source
    // or the view has another class, so an item layout lacking any of these ids breaks row
    // creation.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.rtl_file = Utils.findRequiredViewAsType(source, R.id.rtl_file, "field 'rtl_file'", RelativeLayout.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_turn_off = Utils.findRequiredViewAsType(source, R.id.iv_turn_off, "field 'iv_turn_off'", ImageView.class);
    target.tv_list_size = Utils.findRequiredViewAsType(source, R.id.tv_list_size, "field 'tv_list_size'", TextView.class);
    target.iv_choose_list_all = Utils.findRequiredViewAsType(source, R.id.iv_choose_list_all, "field 'iv_choose_list_all'", ImageView.class);
    target.rtl_title = Utils.findRequiredViewAsType(source, R.id.rtl_title, "field 'rtl_title'", RelativeLayout.class);
    target.iv_choose_one_list = Utils.findRequiredViewAsType(source, R.id.iv_choose_one_list, "field 'iv_choose_one_list'", ImageView.class);
    target.rtl_main = Utils.findRequiredViewAsType(source, R.id.rtl_main, "field 'rtl_main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above reject any later call. Nulling the fields
    // drops the holder's references to the row views.
    this.target = null;

    target.iv_icon = null;
    target.rtl_file = null;
    target.iv_choose = null;
    target.tv_name = null;
    target.tv_size = null;
    target.tv_time = null;
    target.iv_turn_off = null;
    target.tv_list_size = null;
    target.iv_choose_list_all = null;
    target.rtl_title = null;
    target.iv_choose_one_list = null;
    target.rtl_main = null;
  }
}
