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
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import zennotec.launcher.orbitui.R;

import O1.a_2;
import O1.c_2;
import O1.m_2;
import O1.n_2;
import O1.p_2;
import O1.q_2;
import ops.DispatchListener;
import base.BaseActivity;
import app.ops.DispatchTask;

/**
 * If the feature is already enabled, this page finishes at once. Otherwise it opens a billing
 * connection and queries in-app products on every resume.
 */
public class NewBillingPage extends BaseActivity {

    public c_2 billingClient;
    public RelativeLayout contentLayout, backgroundLayout;
    public ProgressBar progressBar;
    public ArrayList purchaseList;
    public Button purchaseButton;
    public Handler handler;
    public NewBillingPage self;
    public int screenHeight;


    /**
     * Holds tokens already sent for consumption, so a purchase delivered twice is consumed once.
     * The set only grows for the life of this activity.
     */
    public final HashSet<String> processedTokens = new HashSet<>();
    public static final int initialState = 0;


    public final void handlePurchase(Purchase purchase) {

        // A purchased item whose JSON reports it as acknowledged skips consumption; a missing
        // "acknowledged" key counts as true. Only the UI is refreshed, and on the UI thread.
        if (purchase.b() == Purchase.PurchaseState.PURCHASED && purchase.c.optBoolean("acknowledged", true)) {
            // Already acknowledged, only the UI needs updating
            runOnUiThread(new FolderEditor(this, 0));
            return;
        }

        // A repeat callback for the same token stops here.
        if (processedTokens.contains(purchase.c())) return;
        processedTokens.add(purchase.c());

        String token = purchase.c();
        if (token == null) throw new IllegalArgumentException("Purchase token must be set");

        a_2 consume = new a_2();
        consume.b = token;

        // The consume result is handled by DispatchTask kind 5, which carries the original
        // purchase.
        billingClient.a(consume, new DispatchTask(this, 5, purchase));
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

        // Set opaque background for billing page
        backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
        
        progressBar = findViewById(R.id.progressBar);

        // The page starts in a loading state: the spinner is visible, the content hidden and the
        // button disabled.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        purchaseButton.setEnabled(false);
        // Vertical padding is 1% of screen height, e.g. 24 px top and bottom on a 2400 px screen.
        purchaseButton.setPadding(0, screenHeight / 100, 0,screenHeight / 100);

        //init
        purchaseList = new ArrayList<>();
        handler = new Handler();


        // This check runs before the billing client exists, so no connection is opened.
        // billingClient stays null, which is why onDestroy checks it.
        if (UiHelpers.isFeatureEnabled(self)) {
            Toast.makeText(self, R.string.already_purchased_toast, Toast.LENGTH_SHORT).show();
            purchaseButton.setVisibility(View.GONE);
            finish();
            return;
        }

        e4.e_2 params = new e4.e_2(8);

        billingClient = new c_2(params, this, new BillingPageHolder(this));


        billingClient.e(new BillingPageHolder(this));
    }

    @Override
    public final void onDestroy() {
        // The client is marked ended (a = 3) in the finally block even when the teardown throws.
        if (billingClient != null && billingClient.b()) {
            // End the billing connection and release its receivers, service and executor
            c_2 client = billingClient;
            client.k(q_2.b(12));
            try {
                if (client.d != null) {
                    K4.w_2 receiverManager = client.d;
                    F3.X_2 firstReceiver = (F3.X_2) receiverManager.r_2;
                    Context context = (Context) receiverManager.o;
                    firstReceiver.c(context);
                    ((F3.X_2) receiverManager.s).c(context);
                }
                if (client.h != null) {
                    p_2 connection = client.h;
                    Object lock = connection.h;
                    synchronized (lock) {
                        connection.p = null;
                        connection.o = true;
                    }
                }
                if (client.h != null && client.g != null) {
                    com.google.android.gms.internal.play_billing.p_2.d("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.h);
                    client.h = null;
                }
                client.g = null;
                ExecutorService executor = client.v;
                if (executor != null) {
                    // shutdownNow interrupts running tasks and drops queued ones.
                    executor.shutdownNow();
                    client.v = null;
                }
            } catch (Exception e) {
                com.google.android.gms.internal.play_billing.p_2.f("BillingClient",
                        "There was an exception while ending connection!", e);
            } finally {
                client.a = 3;
            }
        }

        super.onDestroy();
    }




    @Override
    public final void onResume() {
        super.onResume();

        // Dim the system bars
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // onResume reapplies this flag each time, so the dimmed bars come back after returning
            // to the page.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE );
        }

        m_2 queryProduct = new m_2();
        queryProduct.h = BillingClient.ProductType.INAPP;

        // finish() inside onCreate skips onResume, so billingClient is set whenever this runs.
        billingClient.d(new n_2(queryProduct), new DispatchListener(this, 13));

    }

}
