/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad is ever
 * served; loads report failure.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** The older SDK's form, with the error code only. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
