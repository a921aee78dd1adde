/*
 * Creates loading dialogs for an activity, refusing when there is no activity or it is finishing.
 */
package app.gradle.dialog;

import android.app.Activity;

/**
 * 弹窗工厂
 */
public class DialogFactory {

    /**
     * A new, not yet shown loading dialog; null when the activity is finishing, since a dialog
     * cannot be shown on it.
     */
    public static LoadingDialog createLoadingDialog(Activity activity, String text) {
        // Callers must null-check the result before calling show.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new LoadingDialog(activity, text);
    }
}
