// Stand-in for the maker's ringtones module view com.bafenyi.ringtones.ui.RingtonesView: not the real library.
package com.bafenyi.ringtones.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

import ringtones.callback.PermissionRequester;

/**
 * A plain text view: a tap asks the host's PermissionRequester for access, and the text shows
 * when it was granted.
 */
public class RingtonesView extends TextView {

    public RingtonesView(Context context) {
        super(context);
    }

    public RingtonesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(BFYBaseActivity activity, String appKey, PermissionRequester requester) {
        setGravity(Gravity.CENTER);
        setText("Ringtones (" + appKey + "): tap to allow storage access");
        setOnClickListener(v -> {
            ApplicationInfo info = activity.getApplicationInfo();
            String appName = String.valueOf(activity.getPackageManager().getApplicationLabel(info));
            requester.requestPermission(activity, String.valueOf(info.icon), appName, new String[0],
                    () -> setText("Ringtones (" + appKey + "): storage access granted"));
        });
    }
}
