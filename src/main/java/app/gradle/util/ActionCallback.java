/*
 * Two-way result callback: one method for confirmed actions, one for cancelled.
 */
package app.gradle.util;

/**
 * 操作类
 */
public interface ActionCallback {
    void onConfirm();
    void onCancel();
}
