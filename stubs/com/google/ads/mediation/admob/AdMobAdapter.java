/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad is ever
 * served; loads report failure.
 */
package com.google.ads.mediation.admob;

/** Names the AdMob network for its request extras. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
