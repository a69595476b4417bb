/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad is ever
 * served; loads report failure.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot that stays empty. */
public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Sends no request, unlike the SDK: every load fails.
     */
    public void loadAd(AdRequest request) {
        post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(3); // no fill
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
