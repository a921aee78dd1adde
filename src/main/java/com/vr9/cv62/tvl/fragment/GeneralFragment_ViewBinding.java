/*
 * Assigns the fragment's ringtone view from the inflated root at bind time and clears the field on
 * unbind.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bafenyi.ringtones.ui.RingtonesView;
import com.vr9.cv62.tvl.R;

public class GeneralFragment_ViewBinding implements Unbinder{

    public GeneralFragment target;

    @UiThread
    public GeneralFragment_ViewBinding(GeneralFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so
        // binding fails at once rather than leaving a null field.
        target.rtv_ringtones = Utils.findRequiredViewAsType(source, R.id.rtv_ringtones, "field 'rtv_ringtones'", RingtonesView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralFragment target = this.target;
        // Clearing the target first makes any repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rtv_ringtones = null;
    }
}
