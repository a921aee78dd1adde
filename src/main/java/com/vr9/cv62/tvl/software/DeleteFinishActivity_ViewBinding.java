/*
 * Binds the freed-space text view of DeleteFinishActivity by id and, on unbind, clears it along
 * with the stored target; a missing or wrongly typed view makes findRequiredViewAsType throw.
 */
package com.vr9.cv62.tvl.software;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class DeleteFinishActivity_ViewBinding implements Unbinder {
    public DeleteFinishActivity target;

    @UiThread
    public DeleteFinishActivity_ViewBinding(DeleteFinishActivity activity, View view) {
        this.target = activity;
        activity.tv_already_delete_size = Utils.findRequiredViewAsType(view, R.id.tv_already_delete_size, "field 'tv_already_delete_size'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteFinishActivity activity = this.target;
        // A second unbind finds target already null and throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.tv_already_delete_size = null;
    }
}
