/*
 * Offers the pro version. The buy button asks PlayStoreBilling to buy PRODUCT_ID and gets the
 * answer in onPurchaseResult. On success that method saves the premium flag in MessageDatabase and
 * switches the screen to its purchased state; on failure it only shows a status.
 */
package applogic.code.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.ThemedActivity;
import app.common.CommonUtils;
import app.database.MessageDatabase;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import billing.PlayStoreBilling;

/**
 * The pro version's offer: buying it through the store turns premium on.
 */
public class GetProVersionActivity extends ThemedActivity {
    private static final String PRODUCT_ID = "unseen_messenger_pro";
    private final String screenName = "Get Pro Version UI";
    private TextView status;
    private Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_get_pro);
        setSupportActionBar((Toolbar) findViewById(IdRes.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(StringRes.pro_offer_title);
        status = findViewById(IdRes.purchase_status);
        buyButton = findViewById(IdRes.buy_button);
        buyButton.setOnClickListener(view -> PlayStoreBilling.purchase(this, PRODUCT_ID, this::onPurchaseResult));
        // Checked on every creation, so a user who already has premium sees the purchased state
        // and no buy button.
        if (CommonUtils.isPremiumVersion(this))
            showPurchased();
        // The label is the "sender" extra, null when the caller set none.
        CommonUtils.logEvent(screenName, "Visit", getIntent().getStringExtra("sender"));
    }

    private void onPurchaseResult(boolean purchased) {
        if (purchased) {
            MessageDatabase.getInstance(this).setPremiumVersion(true);
            showPurchased();
            CommonUtils.logEvent(screenName, "Event", "Purchased");
        } else {
            status.setText(StringRes.pro_not_purchased);
            CommonUtils.logEvent(screenName, "Event", "Not Purchased");
        }
    }

    private void showPurchased() {
        status.setText(StringRes.pro_purchased);
        // GONE rather than INVISIBLE, so the button takes no space and can't start a second
        // purchase.
        buyButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Returns true for every item, so none falls through to the default handling; only home
        // acts.
        return true;
    }
}
