/*
 * onSizeChanged builds a gradient one third as wide as the view. onAttachedToWindow starts an
 * endless 1.5-second linear animator that moves offset from 0 to 1, and onDraw shifts the gradient
 * by offset and fills the whole view with it. Nothing is drawn until the first size change, and
 * the animator is rebuilt on every attach.
 */
package com.vr9.cv62.tvl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Decorative light sweep: a soft white band slides across the view, left to right, again and
 * again while the view is attached.
 */
public class LightningView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Matrix matrix = new Matrix();
    /**
     * Null until onSizeChanged has run; onDraw skips drawing until then.
     */
    public LinearGradient gradient;
    public float bandWidth;
    /**
     * Sweep position 0..1 across the view.
     */
    public float offset;
    public ValueAnimator animator;

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 300px-wide view the band is 100px.
        bandWidth = w / 3f;
        // Both ends of the gradient are transparent, so CLAMP spreads transparency outside the
        // band, and filling the whole view shows only the band.
        gradient = new LinearGradient(0, 0, bandWidth, 0,
                new int[]{Color.TRANSPARENT, Color.parseColor("#66ffffff"), Color.TRANSPARENT},
                null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on every attach; the previous one was cancelled on detach.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        // With the default RESTART mode, each pass jumps back to the left edge instead of sweeping
        // back.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null) {
            return;
        }
        // The band starts fully left of the view and ends fully right of it.
        matrix.setTranslate(-bandWidth + offset * (getWidth() + bandWidth), 0);
        // With width 300 and band 100, the shift runs from -100 at offset 0, through 100 at 0.5,
        // to 300 at 1.
        gradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
