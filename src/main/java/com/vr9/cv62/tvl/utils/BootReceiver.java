/*
 * onReceive is a pure dispatcher with no state beyond the listener, which callers set before
 * registering the receiver. Broadcasts with any other action fall through without effect.
 */
package com.vr9.cv62.tvl.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands package install / removal broadcasts on to its listener with the package name taken from
 * the "package:" data URI. Registered at runtime by the install and uninstall screens.
 */
public class BootReceiver extends BroadcastReceiver {
    public OnPackageChangeListener listener;

    public void setOnPackageChangeListener(OnPackageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent.getData() == null) {
            return;
        }
        // For a data URI such as package:com.example.app, the scheme-specific part is
        // com.example.app.
        String pkgName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            listener.onPackageAdded(pkgName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            listener.onPackageRemoved(pkgName);
        }
    }

    public interface OnPackageChangeListener {
        void onPackageRemoved(String pkgName);

        void onPackageAdded(String pkgName);
    }
}
