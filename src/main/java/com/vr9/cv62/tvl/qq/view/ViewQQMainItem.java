/*
 * A RelativeLayout row that inflates its own child layout and exposes the icon, loading spinner,
 * check mark, title and count views as public fields. setItemData fills the icon and title from a
 * row kind and swaps the count for a spinning loader while data is loading, with toggleLoading
 * starting or stopping the spin. Selection lives only in the check mark's visibility, written by
 * setChoose and read back by getChoose.
 */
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

public class ViewQQMainItem extends RelativeLayout {
    public ImageView iconView;
    public ImageView loadingView;
    public ImageView chooseView;
    public TextView nameView;
    public TextView numberView;

    /**
     * The only constructor is the two-argument form, the one the layout inflater calls when this
     * view is declared in XML.
     */
    public ViewQQMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children to this row; the lookups below
        // depend on that and would return null if run before it.
        LayoutInflater.from(context).inflate(R.layout.view_qq_item, this);
        iconView = findViewById(R.id.iv_icon);
        loadingView = findViewById(R.id.iv_loading);
        chooseView = findViewById(R.id.iv_choose);
        nameView = findViewById(R.id.tv_name);
        numberView = findViewById(R.id.tv_number);
    }

    /**
     * type picks the row kind: 0 rubbish, 1 photo, 2 video, 3 file. Any other value changes
     * nothing. While loading, the count is hidden and the spinner runs. "" + sizeText shows "null"
     * for a null sizeText.
     */
    public void setItemData(Context context, int type, String sizeText, boolean loading) {
        // All four cases run the same steps and differ only in icon and title resource, so the
        // count text is set even while it stays hidden.
        switch (type) {
            case 0:
                iconView.setImageResource(R.mipmap.icon_qq_rubbish);
                nameView.setText(context.getString(R.string.rubbish_cleanup));
                numberView.setText("" + sizeText);
                numberView.setVisibility(loading ? View.GONE : View.VISIBLE);
                // The animation is started or cleared before the visibility change; with loading
                // false the spinner's animation is cleared first and the view is then taken out of
                // layout with GONE.
                toggleLoading(context, loadingView, loading);
                loadingView.setVisibility(loading ? View.VISIBLE: View.GONE);
                return;
            case 1:
                iconView.setImageResource(R.mipmap.icon_qq_photo);
                nameView.setText(context.getString(R.string.qq_save_photo));
                numberView.setText("" + sizeText);
                numberView.setVisibility(loading ? View.GONE : View.VISIBLE);
                toggleLoading(context, loadingView, loading);
                loadingView.setVisibility(loading ? View.VISIBLE: View.GONE);
                return;
            case 2:
                iconView.setImageResource(R.mipmap.icon_qq_video);
                nameView.setText(context.getString(R.string.qq_video));
                numberView.setText("" + sizeText);
                numberView.setVisibility(loading ? View.GONE : View.VISIBLE);
                toggleLoading(context, loadingView, loading);
                loadingView.setVisibility(loading ? View.VISIBLE: View.GONE);
                return;
            case 3:
                iconView.setImageResource(R.mipmap.icon_qq_file);
                nameView.setText(context.getString(R.string.qq_file));
                numberView.setText("" + sizeText);
                numberView.setVisibility(loading ? View.GONE : View.VISIBLE);
                toggleLoading(context, loadingView, loading);
                loadingView.setVisibility(loading ? View.VISIBLE: View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Only VISIBLE counts as chosen; INVISIBLE or GONE, whether set here or anywhere else, reads
     * as not chosen.
     */
    public boolean getChoose() {
        return this.chooseView.getVisibility() == VISIBLE;
    }

    public void setChoose(boolean is) {
        // GONE rather than INVISIBLE, so an unchosen mark also gives up its space in the row.
        this.chooseView.setVisibility(is ? View.VISIBLE: View.GONE);
    }

    /**
     * Each show call loads a new animation instance and starts it on imageView. Hiding clears
     * whatever animation is running on imageView.
     */
    public final void toggleLoading(Context context, ImageView imageView, boolean show) {
        if (show) {
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.img_animation);
            // A LinearInterpolator replaces the animation's own interpolator, so each cycle
            // advances at a constant rate without easing at its ends.
            operatingAnim.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(operatingAnim);
            return;
        }
        imageView.clearAnimation();
    }
}
