/*
 * Shows the in-app purchase page for the product "orbit.prime.upgrade" through the Play Billing
 * client. onCreate lays the page out in a loading state and, unless the feature is already
 * unlocked, builds the client and starts connecting. Each onResume queries the product details
 * again, and onDestroy ends a ready connection. handlePurchase refreshes the UI for an
 * acknowledged purchase and otherwise consumes the purchase, at most once per token.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import zennotec.launcher.orbitui.R;

import ops.DispatchListener;
import base.BaseActivity;
import app.ops.DispatchTask;

public class NewBillingPage extends BaseActivity {

    public BillingClient billingClient;
    public RelativeLayout contentLayout, backgroundLayout;
    public ProgressBar progressBar;
    public ArrayList purchaseList;
    public Button purchaseButton;
    public Handler handler;
    public NewBillingPage self;
    public int screenHeight;


    /**
     * Tokens already sent for consumption. The same token reported again while this page lives is
     * ignored.
     */
    public final HashSet<String> processedTokens = new HashSet<>();
    public static final int initialState = 0;


    public final void handlePurchase(Purchase purchase) {

        // Only the purchased-and-acknowledged case skips ahead to the UI update on the main
        // thread. Any other state, including pending, goes on to the token check and consumption.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged()) {
            // Already acknowledged, only the UI needs updating
            runOnUiThread(new FolderEditor(this, 0));
            return;
        }

        // The token is recorded before the consume call, so a consume that fails is not retried by
        // a later call with the same token.
        if (processedTokens.contains(purchase.getPurchaseToken())) return;
        processedTokens.add(purchase.getPurchaseToken());

        String token = purchase.getPurchaseToken();
        if (token == null) throw new IllegalArgumentException("Purchase token must be set");

        ConsumeParams consume = ConsumeParams.newBuilder().setPurchaseToken(token).build();

        // Consuming, rather than only acknowledging, lets the product be bought again. The result
        // goes to DispatchTask kind 5 together with the purchase.
        billingClient.consumeAsync(consume, new DispatchTask(this, 5, purchase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_page);
        self = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int screenWidth = metrics.widthPixels;
        screenHeight = self.getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Window window = this.getWindow();

        window.setStatusBarColor(Color.parseColor("#000000"));
        window.setNavigationBarColor(Color.parseColor("#000000"));

        FirebaseAnalytics.getInstance(this);

        //find ids
        purchaseButton = findViewById(R.id.purchase_button);
        contentLayout = findViewById(R.id.content_layout);
        backgroundLayout = findViewById(R.id.user_info_container);
        ImageView back = findViewById(R.id.back);
        purchaseButton.setOnClickListener(new FinishOrFadeClickListener(this, 1));
        back.setOnClickListener(v -> finish());

        // Set opaque background for billing page
        backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
        
        progressBar = findViewById(R.id.progressBar);

        // The page starts in a loading state: spinner shown, content invisible and the purchase
        // button disabled.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        purchaseButton.setEnabled(false);
        // Vertical padding is 1% of the screen height, e.g. 24 px on a 2400 px tall screen.
        purchaseButton.setPadding(0, screenHeight / 100, 0,screenHeight / 100);

        //init
        purchaseList = new ArrayList<>();
        handler = new Handler();


        // An unlocked feature ends the page before any billing client exists. Calling finish()
        // inside onCreate skips onStart and onResume, and onDestroy checks billingClient for null,
        // so the missing client is never used.
        if (UiHelpers.isFeatureEnabled(self)) {
            Toast.makeText(self, R.string.already_purchased_toast, Toast.LENGTH_SHORT).show();
            purchaseButton.setVisibility(View.GONE);
            finish();
            return;
        }

        // Two separate BillingPageHolder instances are created: one is the purchases-updated
        // listener and one is the connection-state listener.
        billingClient = BillingClient.newBuilder(this).setListener(new BillingPageHolder(this)).enablePendingPurchases().build();


        billingClient.startConnection(new BillingPageHolder(this));
    }

    @Override
    public final void onDestroy() {
        // endConnection is called only on a ready client. A page closed while still connecting
        // skips it.
        if (billingClient != null && billingClient.isReady()) {
            // End the billing connection and release its receivers, service and executor
            billingClient.endConnection();
        }

        super.onDestroy();
    }




    @Override
    public final void onResume() {
        super.onResume();

        // Dim the system bars
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE );
        }

        // The product details are queried on every resume, and the results go to DispatchListener
        // kind 13.
        QueryProductDetailsParams.Product queryProduct = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("orbit.prime.upgrade").setProductType(BillingClient.ProductType.INAPP).build();

        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(queryProduct)).build(), new DispatchListener(this, 13));

    }

}
