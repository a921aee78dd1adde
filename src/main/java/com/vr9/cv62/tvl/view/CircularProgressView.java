/*
 * The constructor builds the two stroke paints once. animateProgress drives progress through a
 * ValueAnimator that redraws the view on every step, and onDraw paints the track and the arc from
 * the current progress value. Only one animation runs at a time, and detaching the view cancels
 * it.
 */
package com.vr9.cv62.tvl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Ring progress: a full track ring with an arc from 12 o'clock covering progress percent of it.
 */
public class CircularProgressView extends View {
    public Paint trackPaint;
    public Paint progressPaint;
    public RectF oval = new RectF();
    /**
     * 当前进度 0..100
     */
    public int progress;
    /**
     * Kept so that a new animateProgress call or a detach can cancel the animation already
     * running.
     */
    public ValueAnimator animator;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp converted to pixels: on a screen with density 3 the stroke is 30px.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // The track is white with 0x33 alpha, about 20% opacity; the progress arc is opaque white.
        trackPaint.setColor(Color.parseColor("#33ffffff"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Only the arc gets round caps, because the track is a closed ring and has no ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * Animates from the current value to progress (clamped to 0..100) over durationMs.
     */
    public void animateProgress(int progress, long durationMs) {
        if (animator != null) {
            // Cancelling leaves progress wherever the old animation stopped, and the new animation
            // starts from that value.
            animator.cancel();
        }
        // Example: at progress 30, animateProgress(150, 500) animates from 30 to 100 over half a
        // second.
        animator = ValueAnimator.ofInt(this.progress, Math.max(0, Math.min(100, progress)));
        animator.setDuration(durationMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing the field directly does not redraw on its own, hence the invalidate
                // below.
                CircularProgressView.this.progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the whole stroke stays inside the padding box;
        // without this, half of it would be clipped at the edges.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Start -90 is 12 o'clock and the sweep runs clockwise; progress 25 gives 360 × 25 / 100 =
        // 90 degrees. A view that is not square draws an ellipse.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops the animator from invalidating a view that is no longer attached.
            animator.cancel();
        }
    }
}
