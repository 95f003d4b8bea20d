/*
 * Stand-in for Google Play Billing's client, which is not served here. It answers as a store where
 * nothing was bought: setup succeeds, the product is found, a purchase flow ends cancelled, and no
 * purchase is owned unless a test records one with recordOwnedPurchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billing.ClientStateListener;
import billing.ProductDetailsListener;
import billing.ProductParams;
import billing.PurchasesListener;
import billing.StatusResult;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final String INAPP = "inapp";

    private static final List<Purchase> owned = new ArrayList<>();

    private boolean ready;

    public BillingClient(Context context) {
    }

    /** Test hook: makes the store report this purchase as owned. */
    public static void recordOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    public static void clearOwnedPurchases() {
        owned.clear();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Sets ready and calls the listener at once on the calling thread; the real Play Billing
     * client connects to the Play service and reports setup later, asynchronously.
     */
    public void startConnection(ClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new StatusResult(OK, null));
    }

    public void queryProductDetailsAsync(String productId, ProductDetailsListener listener) {
        listener.onProductDetailsResponse(new StatusResult(OK, null),
                Collections.singletonList(new ProductDetails(productId)));
    }

    public void launchBillingFlow(Activity activity, ProductDetails details, PurchasesListener listener) {
        listener.onPurchasesResponse(new StatusResult(USER_CANCELED, "stand-in store: no purchase"),
                Collections.emptyList());
    }

    public void queryPurchasesAsync(ProductParams params, PurchasesListener listener) {
        listener.onPurchasesResponse(new StatusResult(OK, null), new ArrayList<>(owned));
    }
}
