/*
 * Stand-in for PhotoView, which no registry here serves: an image that pinch and double tap zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                setZoom(getScaleX() > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    /**
     * Scales the whole view, clamped to 1–4, with no panning. The library instead zooms the image
     * matrix, up to 3 by default, and lets it pan.
     */
    private void setZoom(float zoom) {
        float bounded = Math.max(1f, Math.min(zoom, 4f));
        setScaleX(bounded);
        setScaleY(bounded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
