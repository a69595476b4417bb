/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad is ever
 * served; loads report failure.
 */
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's adapter status map.
 */
public interface InitializationStatus {
}
