/*
 * Shrinks ViewPager pages by their distance from the centre, down to 0.6 at one page away, always
 * vertically and horizontally only when enabled.
 */
package app.gradle.transform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 滚动
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    // true: 同时水平缩放  false: 仅垂直缩放
    public boolean scaleHorizontally;

    public ScalePageTransformer(boolean scaleHorizontally) {
        this.scaleHorizontally = scaleHorizontally;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // 设定一个最大缩放范围
        float max = 1.0F;
        // 设定一个最小缩放范围
        float min = 0.6F;
        // Clamping keeps farther pages at the minimum: position -3 becomes -1 and gives 0.6, while
        // 0.5 gives 0.6 + 0.5 * 0.4 = 0.8.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // 距离中心越远，缩放越小
        float tempScale = position < 0 ? 1 + position : 1 - position;
        // 缩放规则（初始化1，随着滑动逐渐缩小, 最小为min）
        float currentScale = min + tempScale * (max - min);
        // 缩放动画
        if (scaleHorizontally) {
            page.setScaleX(currentScale);
        }
        page.setScaleY(currentScale);
    }
}
