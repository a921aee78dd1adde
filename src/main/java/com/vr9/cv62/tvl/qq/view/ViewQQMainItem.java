package com.vr9.cv62.tvl.qq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

/**
 * Row with icon, name, count, a spinning loading image and a choice mark. It can only be built
 * from XML, since the sole constructor takes an AttributeSet.
 */
public class ViewQQMainItem extends RelativeLayout {
    public ImageView iconView;
    public ImageView loadingView;
    public ImageView chooseView;
    public TextView nameView;
    public TextView numberView;

    public ViewQQMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the row layout's children to this view, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_qq_item, this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        chooseView = (ImageView) findViewById(R.id.iv_choose);
        nameView = (TextView) findViewById(R.id.tv_name);
        numberView = (TextView) findViewById(R.id.tv_number);
    }

    /**
     * i picks the row kind: 0 rubbish, 1 photo, 2 video, 3 file. Any other value changes nothing.
     * While loading, the count is hidden and the spinner runs. "" + str shows "null" for a null
     * str.
     */
    public void setItemData(Context context, int i, String str, boolean loading) {
        switch (i) {
            case 0:
                iconView.setImageResource(R.mipmap.icon_qq_rubbish);
                nameView.setText(context.getString(R.string.rubbish_cleanup));
                numberView.setText("" + str);
                numberView.setVisibility(loading ? View.GONE : View.VISIBLE);
                toggleLoading(context, loadingView, loading);
                loadingView.setVisibility(loading ? View.VISIBLE: View.GONE);
                return;
            case 1:
                iconView.setImageResource(R.mipmap.icon_qq_photo);
                nameView.setText(context.getString(R.string.qq_save_photo));
                numberView.setText("" + str);
                numberView.setVisibility(loading ? View.GONE : View.VISIBLE);
                toggleLoading(context, loadingView, loading);
                loadingView.setVisibility(loading ? View.VISIBLE: View.GONE);
                return;
            case 2:
                iconView.setImageResource(R.mipmap.icon_qq_video);
                nameView.setText(context.getString(R.string.qq_video));
                numberView.setText("" + str);
                numberView.setVisibility(loading ? View.GONE : View.VISIBLE);
                toggleLoading(context, loadingView, loading);
                loadingView.setVisibility(loading ? View.VISIBLE: View.GONE);
                return;
            case 3:
                iconView.setImageResource(R.mipmap.icon_qq_file);
                nameView.setText(context.getString(R.string.qq_file));
                numberView.setText("" + str);
                numberView.setVisibility(loading ? View.GONE : View.VISIBLE);
                toggleLoading(context, loadingView, loading);
                loadingView.setVisibility(loading ? View.VISIBLE: View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * The choice state lives only in the mark's visibility; no separate flag is kept.
     */
    public boolean getChoose() {
        return this.chooseView.getVisibility() == VISIBLE;
    }

    public void setChoose(boolean is) {
        this.chooseView.setVisibility(is ? View.VISIBLE: View.GONE);
    }

    /**
     * Each show call loads a new animation instance and starts it on l. Hiding clears whatever
     * animation is running on l.
     */
    public final void toggleLoading(Context ctx, ImageView l, boolean show) {
        if (show) {
            Animation operatingAnim = AnimationUtils.loadAnimation(ctx, R.anim.img_animation);
            operatingAnim.setInterpolator(new LinearInterpolator());
            l.startAnimation(operatingAnim);
            return;
        }
        l.clearAnimation();
    }
}
