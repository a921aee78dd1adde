/*
 * Callback pair for a dialog: a positive action and a dismissal.
 */
package app.gradle.util;

public interface DialogCallback {
        void onPositive();
        void onDismiss();
    }
