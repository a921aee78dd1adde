/*
 * Draws three stacked white wave bands across the lower part of the view and scrolls them sideways
 * in a loop. startAnimation moves offset from 0 to width over and over and invalidates the view on
 * each step. onDraw rebuilds one shared Path per band from the current offset and fills it. Paint
 * and path are created only in init, which only the width-and-height constructor calls.
 */
package com.vr9.cv62.tvl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class DoubleWaveView extends View {
    public Paint paint;
    public Path path;

    public int width;
    public int height;
    public int offset;

    public DoubleWaveView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        init();
    }

    public DoubleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void init() {
        path = new Path();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    //开启动画
    public ValueAnimator animator;

    public void startAnimation() {
        // A shift of exactly one width equals one full wave period, so the jump from width back to
        // 0 at each repeat cannot be seen.
        animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //第三层
        path.reset();

        //设置抗锯齿
        paint.setAntiAlias(true);
        // Alpha 0x33 makes the two back bands translucent, while the front band is drawn last and
        // opaque, so it covers them.
        int color = Color.parseColor("#33ffffff");
        paint.setColor(color);

        //将画笔移动到起始位置，准备开始绘制
        path.moveTo(-width + offset, height / 5 * 4);

        for (int i = 0; i < 3; i++) {
            //画正向二阶贝塞尔曲线
            path.rQuadTo(width / 4, -70, width / 2, 0);

            //画反向二阶贝塞尔曲线
            path.rQuadTo(width / 4, 70, width / 2, 0);
        }

        // Dropping to the bottom corners and closing the path fills the region below the wave.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);


        //第二层
        path.reset();

        //设置抗锯齿
        paint.setAntiAlias(true);
        color = Color.parseColor("#33ffffff");
        paint.setColor(color);

        path.moveTo(-width + offset, height / 5 * 4);

        for (int i = 0; i < 3; i++) {
            //因为第二层波纹是倒着的所以控制点偏移在此取反
            path.rQuadTo(width / 4, 60, width / 2, 0);
            path.rQuadTo(width / 4, -60, width / 2, 0);
        }
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);

        //第一层
        path.reset();

        //设置抗锯齿
        paint.setAntiAlias(true);
        color = Color.parseColor("#ffffffff");
        paint.setColor(color);

        path.moveTo(-width + offset, height / 5 * 4);

        for (int i = 0; i < 3; i++) {
            // A control offset of 20 makes the front band flatter than the bands behind it.
            path.rQuadTo(width / 4, -20, width / 2, 0);
            path.rQuadTo(width / 4, 20, width / 2, 0);
        }

        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);

    }
}
