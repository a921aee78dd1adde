/*
 * Reports an operation's outcome through separate success and failure callbacks.
 */
package app.gradle.util;

/**
 * 数据回调
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
