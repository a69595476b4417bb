/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad is ever
 * served; loads report failure.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** The older SDK's interstitial, which never loads. */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Fails synchronously here; the SDK reports later.
        if (listener != null)
            listener.onAdFailedToLoad(3); // no fill
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
