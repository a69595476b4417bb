/*
 * Stand-in for TickSeekBar, which no registry here serves: a seek bar that stops on the ticks
 * named by android:entries, and reports the text of the tick it is on.
 */
package com.warkiz.tickseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class TickSeekBar extends AppCompatSeekBar {
    private final CharSequence[] ticks;
    private OnSeekChangeListener listener;

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        ticks = array.getTextArray(0);
        array.recycle();
        setMax(ticks.length - 1);
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null)
                    listener.onSeeking(new SeekParams(ticks[progress].toString()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStartTrackingTouch(TickSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStopTrackingTouch(TickSeekBar.this);
            }
        });
    }

    /** Moves to the tick nearest a position from 0 (first tick) to 100 (last tick). */
    public void setProgress(float percent) {
        setProgress(Math.round(percent * (ticks.length - 1) / 100f));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
