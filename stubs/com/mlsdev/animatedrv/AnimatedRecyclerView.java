/*
 * Stand-in for AnimatedRecyclerView, which no registry here serves: a plain RecyclerView, without
 * the library's row animations.
 */
package com.mlsdev.animatedrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AnimatedRecyclerView extends RecyclerView {
    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
