/*
 * Stand-in for the app-open ad manager library, which no registry here serves: no ad is ever
 * served; a load reports failure.
 */
package adconfig;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

import java.util.List;
import java.util.function.Supplier;

import admode.AdMode;

/** The ad settings; no ad is ever loaded, so they are not kept. */
public class AppOpenAdConfig {
    public AppOpenAdConfig(AdMode mode, String adUnitId, AdRequest request, Supplier<Boolean> showOnColdStart,
                           Supplier<Boolean> showCondition, List<Class<? extends Activity>> excludedActivities) {
    }
}
