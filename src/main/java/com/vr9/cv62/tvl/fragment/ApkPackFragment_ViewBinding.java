/*
 * Looks up the fragment's RecyclerView in the inflated root, assigns it to the fragment's field,
 * and clears that field again when unbound.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class ApkPackFragment_ViewBinding implements Unbinder{
    public ApkPackFragment target;

    @UiThread
    public ApkPackFragment_ViewBinding(ApkPackFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // field is never left null after binding.
        target.recyclerview_adk = Utils.findRequiredViewAsType(source, R.id.recyclerview_adk, "field 'recyclerview_adk'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApkPackFragment target = this.target;
        // The target is nulled before the field is cleared, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview_adk = null;
    }
}
