/*
 * Shows a dialog layer the back key cannot close. Its update button opens the app's notification
 * settings through AppHelper, which also stores "banAd", then dismisses; the close icon only
 * dismisses.
 */
package app.gradle.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnyLayer;

public class UpdateDialog {
    public static void showUpdateDialog(Activity activity) {
        AnyLayer.with(activity).contentView(R.layout.dialog_jupsh_layout)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity,R.color.cl_90000))
                .onClick(R.id.btn_update, (layer, v) -> {
                    AppHelper.openNotificationSettings(activity);
                    layer.dismiss();
                }).onClick(R.id.iv_data_error_close, (layer, v) -> {
                    layer.dismiss();
                })
                .show();
    }
}
