/*
 * A dialog that cannot be cancelled and shows a text and a spinning icon. show starts the icon's
 * animation and dismiss stops it before closing, so the animation runs only while the dialog is
 * up.
 */
package app.gradle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

/**
 * 加载中弹窗：dialog_loading 布局，文字可替换，图标持续旋转
 */
public class LoadingDialog extends Dialog {

    /**
     * An empty text keeps the layout's default text. Back key and outside touches cannot close it.
     */
    public LoadingDialog(Context context, String text) {
        super(context);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            // A transparent window background removes the default dialog frame, so only the
            // layout's own shape shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tv = findViewById(R.id.tv_text);
        // A null text also keeps the layout's default.
        if (text != null && !text.equals("")) {
            tv.setText(text);
        }
    }

    @Override
    public void show() {
        super.show();
        ImageView imageView = findViewById(R.id.ivLoading);
        // The app's spinner: about its own centre once per second until the dialog closes.
        imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate));
    }

    @Override
    public void dismiss() {
        // The animation is cleared before super.dismiss, so it is stopped even if the dialog was
        // never shown.
        ImageView imageView = findViewById(R.id.ivLoading);
        imageView.clearAnimation();
        super.dismiss();
    }
}
