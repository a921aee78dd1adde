/*
 * Shows one row with an icon, a name, a count, a loading image and a selection mark. The
 * constructor inflates the row layout into this view and caches its child views. bindItem then
 * fills the row for one of five categories and switches between showing the count and the loading
 * image, using toggleLoading to start or stop its animation. The selection state is not kept in a
 * field; getChoose and setChoose read and write it as the visibility of the choose image.
 */
package com.vr9.cv62.tvl.weixin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

public class ViewWeixinMainItem extends RelativeLayout {

    public ImageView iconView;
    public ImageView chooseView;
    public ImageView loadingView;
    public TextView nameView;
    public TextView numberView;

    public ViewWeixinMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_qq_item, this);

        // The child views are cached once here so that bindItem and the choose methods do not
        // search the tree again. These ids must exist in the inflated layout, or the fields stay
        // null.
        iconView = findViewById(R.id.iv_icon);
        loadingView = findViewById(R.id.iv_loading);
        chooseView = findViewById(R.id.iv_choose);
        nameView = findViewById(R.id.tv_name);
        numberView = findViewById(R.id.tv_number);
    }

    /**
     * type selects the icon and the name text: 0 through 4 each pick their own pair, and any other
     * value leaves the row unchanged. number is shown as given, so a null number appears as the
     * text null.
     */
    public void bindItem(Context context, int type, String number, boolean needLoading) {

        switch (type) {
            case 0:
                iconView.setImageResource(R.mipmap.icon_weixin_rubbish);
                nameView.setText(context.getString(R.string.rubbish_cleanup));
                numberView.setText("" + number);
                // While loading, the count is hidden and the loading image is shown and animated;
                // with needLoading false the reverse holds. For example, bindItem(ctx, 2, "15",
                // false) shows 15 and stops any animation.
                numberView.setVisibility(needLoading ? GONE : VISIBLE);
                toggleLoading(context, loadingView, needLoading);
                loadingView.setVisibility(needLoading ? VISIBLE : GONE);
                break;
            case 1:
                iconView.setImageResource(R.mipmap.icon_weixin_small_program);
                nameView.setText(context.getString(R.string.small_program));
                numberView.setText("" + number);
                numberView.setVisibility(needLoading ? GONE : VISIBLE);
                toggleLoading(context, loadingView, needLoading);
                loadingView.setVisibility(needLoading ? VISIBLE : GONE);
                break;
            case 2:
                iconView.setImageResource(R.mipmap.icon_weixin_photo);
                nameView.setText(context.getString(R.string.weixin_photo));
                numberView.setText("" + number);
                numberView.setVisibility(needLoading ? GONE : VISIBLE);
                toggleLoading(context, loadingView, needLoading);
                loadingView.setVisibility(needLoading ? VISIBLE : GONE);
                break;
            case 3:
                iconView.setImageResource(R.mipmap.icon_weixin_video);
                nameView.setText(context.getString(R.string.weixin_video));
                numberView.setText("" + number);
                numberView.setVisibility(needLoading ? GONE : VISIBLE);
                toggleLoading(context, loadingView, needLoading);
                loadingView.setVisibility(needLoading ? VISIBLE : GONE);
                break;
            case 4:
                iconView.setImageResource(R.mipmap.icon_weixin_file);
                nameView.setText(context.getString(R.string.weixin_file));
                numberView.setText("" + number);
                numberView.setVisibility(needLoading ? GONE : VISIBLE);
                toggleLoading(context, loadingView, needLoading);
                loadingView.setVisibility(needLoading ? VISIBLE : GONE);
                break;
        }
    }

    public boolean getChoose() {
        // Visible means chosen, so anything that hides this image also clears the choice.
        return (chooseView.getVisibility() == VISIBLE);
    }

    public void setChoose(boolean choose) {
        chooseView.setVisibility(choose ? VISIBLE : GONE);
    }

    public final void toggleLoading(Context context, ImageView loadingView, boolean needLoading) {
        // 加载旋转动画
        if (needLoading) {
            // A fresh animation is loaded on each call. The linear interpolator keeps it at one
            // even speed instead of easing in and out.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.img_animation);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            loadingView.startAnimation(anim);
        } else {
            loadingView.clearAnimation();
        }
    }
}
