/*
 * The constructor and unbind mirror each other: every view that gets a listener is also kept in a
 * field here, so unbind can detach that listener later. findRequiredView throws if an id is
 * missing from the layout.
 */
package com.vr9.cv62.tvl.xiaoman;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds GameActivity's iv_screen, iv_back and tv_title and routes iv_back and iv_close clicks to
 * onViewClicked.
 */
public class GameActivity_ViewBinding implements Unbinder {
  public GameActivity target;

  /**
   * Kept only so unbind can remove the listener; iv_close has no field on the activity.
   */
  public View ivBackView;

  public View ivCloseView;

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    // iv_back is bound as a TextView, so the cast fails if the layout declares it as any other
    // type.
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", TextView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener shares one flag across all such listeners, so after
    // any click the others are ignored until the main thread runs its reset; a fast double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // This binding only needs a click handler, so no field is set on the activity.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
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
    GameActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.iv_back = null;
    target.tv_title = null;

    // Clearing the listeners drops their references to the activity, whose fields were cleared
    // above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
