/*
 * Stand-in for the app-open ad manager library, which no registry here serves: no ad is ever
 * served; a load reports failure.
 */
package adlistener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdWillShow() {
    }

    public void onAdShown() {
    }

    public void onAdShowFailed(AdError error) {
    }

    public void onAdDismissed() {
    }
}
