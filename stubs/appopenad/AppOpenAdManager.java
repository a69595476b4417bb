/*
 * Stand-in for the app-open ad manager library, which no registry here serves: no ad is ever
 * served; a load reports failure.
 */
package appopenad;

import android.app.Application;

import com.google.android.gms.ads.LoadAdError;

import adconfig.AppOpenAdConfig;
import adlistener.AppOpenAdListener;

public class AppOpenAdManager {
    private AppOpenAdListener listener;

    public static AppOpenAdManager create(Application application, AppOpenAdConfig config) {
        return new AppOpenAdManager();
    }

    public void setListener(AppOpenAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null)
            listener.onAdFailedToLoad(LoadAdError.NO_FILL);
    }
}
