/*
 * Stand-in for DayNightSwitch, which no registry here serves: a two-state switch, light for day
 * and dark for night, that flips on a tap, tells its listener and animates the knob across.
 */
package com.mahfa.dnswitch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws only a coloured rounded track and a round knob that slides across, in this stub, unlike
 * the DayNightSwitch library, which draws a sun and moon scene.
 */
public class DayNightSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean night;
    private float fraction;
    private DayNightSwitchListener listener;
    private DayNightSwitchAnimListener animListener;

    public DayNightSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> toggle());
    }

    public void setListener(DayNightSwitchListener listener) {
        this.listener = listener;
    }

    public void setAnimListener(DayNightSwitchAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setIsNight(boolean night, boolean triggerListener) {
        this.night = night;
        fraction = night ? 1f : 0f;
        invalidate();
        if (triggerListener && listener != null)
            listener.onSwitch(night);
    }

    private void toggle() {
        night = !night;
        if (listener != null)
            listener.onSwitch(night);
        ValueAnimator animator = ValueAnimator.ofFloat(fraction, night ? 1f : 0f).setDuration(300);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
            if (animListener != null)
                animListener.onAnimValueChanged(fraction);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animListener != null)
                    animListener.onAnimStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animListener != null)
                    animListener.onAnimEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        paint.setColor(night ? Color.rgb(38, 50, 56) : Color.rgb(129, 212, 250));
        canvas.drawRoundRect(0, 0, getWidth(), height, height / 2, height / 2, paint);
        paint.setColor(night ? Color.rgb(236, 239, 241) : Color.rgb(255, 213, 79));
        float radius = height / 2 - 4;
        canvas.drawCircle(height / 2 + fraction * (getWidth() - height), height / 2, radius, paint);
    }
}
