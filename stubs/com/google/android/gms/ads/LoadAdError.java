/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad is ever
 * served; loads report failure.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The error every load reports: there is no ad to serve. */
    public static final LoadAdError NO_FILL = new LoadAdError("No fill.");

    public LoadAdError(String message) {
        super(message);
    }
}
