/*
 * Stand-in for AnimatedRecyclerView, which no registry here serves: a RecyclerView whose rows
 * fade in when a list is shown.
 */
package com.mlsdev.animatedrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

public class AnimatedRecyclerView extends RecyclerView {
    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(context, android.R.anim.fade_in)));
    }
}
