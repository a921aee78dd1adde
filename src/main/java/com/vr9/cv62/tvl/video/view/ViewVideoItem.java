/*
 * Provides a list row for one video cleanup category: an icon, a label, a size text, a spinning
 * loading indicator and a check mark that serves as its selection state. The constructor inflates
 * the row layout into this view and caches the child views. showItem and the selection methods
 * then update those cached views. Callers pass a type code to showItem to pick the category and to
 * switch between the spinner and the size text.
 */
package com.vr9.cv62.tvl.video.view;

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

public class ViewVideoItem extends RelativeLayout {

    public ImageView icon;
    public TextView name;
    public TextView number;
    public ImageView loading;
    public ImageView choose;

    public ViewVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.view_qq_item,this);


        // These lookups rely on the inflated layout containing each id, and a missing id leaves
        // its field null.
        icon = findViewById(R.id.iv_icon);
        loading = findViewById(R.id.iv_loading);
        choose = findViewById(R.id.iv_choose);
        name = findViewById(R.id.tv_name);
        number = findViewById(R.id.tv_number);



    }

    //type:0-视频垃圾；1-视频缓存；2-短视频文件
    //loading:true-正在加载；false-停止加载
    public void showItem(Context context, int type, String sizeText, boolean isLoading) {
        // Types 0, 1 and 2 differ only in icon and label, and any other value leaves the row
        // unchanged. For example, type 1 with isLoading false shows the cache icon and label,
        // shows the size text and stops the spinner.
        switch (type) {
            case 0:
                icon.setImageResource(R.mipmap.icon_video_rubbish);
                name.setText(context.getString(R.string.rubbish_cleanup));
                // String concatenation turns a null sizeText into the text "null".
                number.setText(sizeText + "");
                number.setVisibility(isLoading ? GONE : VISIBLE);
                setLoadingAnimation(context, loading, isLoading);
                loading.setVisibility(isLoading ? VISIBLE : GONE);
                break;
            case 1:
                icon.setImageResource(R.mipmap.icon_video_cache);
                name.setText(context.getString(R.string.short_video_cache));
                number.setText(sizeText + "");
                number.setVisibility(isLoading ? GONE : VISIBLE);
                setLoadingAnimation(context, loading, isLoading);
                loading.setVisibility(isLoading ? VISIBLE : GONE);
                break;
            case 2:
                icon.setImageResource(R.mipmap.icon_video_file);
                name.setText(context.getString(R.string.short_video_file));
                number.setText(sizeText + "");
                number.setVisibility(isLoading ? GONE : VISIBLE);
                setLoadingAnimation(context, loading, isLoading);
                loading.setVisibility(isLoading ? VISIBLE : GONE);
                break;
        }
    }

    /**
     * Selection is not stored anywhere else, because the check mark's visibility is the state. So
     * setChoose(true) makes this return true.
     */
    public boolean getChoose() {
        return choose.getVisibility() == VISIBLE;
    }

    public void setChoose(boolean is) {
        choose.setVisibility(is ? VISIBLE : GONE);
    }

    /**
     * Each call with isAnim true loads a fresh rotation from the resource and replaces its
     * interpolator with a linear one, so the spin runs at a constant speed.
     */
    public final void setLoadingAnimation(Context context, ImageView loading, boolean isAnim){
        if (isAnim){
            Animation myRotate = AnimationUtils.loadAnimation(context, R.anim.img_animation);
            LinearInterpolator linearInterpolator = new LinearInterpolator();//匀速旋转
            myRotate.setInterpolator(linearInterpolator);
            loading.startAnimation(myRotate);
        }else{
            loading.clearAnimation();
        }

    }
}
