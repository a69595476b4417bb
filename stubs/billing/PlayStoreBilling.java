/*
 * Stand-in for the Play Store's billing, which is not served here: a purchase answers that the
 * product was not bought. Only a test's own call marks it bought.
 */
package billing;

import android.app.Activity;

public final class PlayStoreBilling {
    private static boolean purchased;

    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    private PlayStoreBilling() {
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(purchased);
    }

    /** For tests: makes the store report the product as bought. */
    public static void setPurchased(boolean bought) {
        purchased = bought;
    }
}
