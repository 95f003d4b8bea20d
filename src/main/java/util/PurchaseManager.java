/*
 * Wraps the billing client for one in-app product. setup stores the product id and connects. The
 * Billing listener then queries the product once setup succeeds and keeps the details whose id
 * matches; isAvailable checks those details before a purchase may be launched. Purchase and
 * restore answers come back to the same listener, which passes every purchased product id to the
 * screen's PurchaseListener.
 */
package util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

import billing.ClientStateListener;
import billing.ProductDetailsListener;
import billing.ProductParams;
import billing.PurchasesListener;
import billing.StatusResult;

/**
 * Sells the one in-app product and restores it, through the billing client. Every owned purchase
 * of the product is reported to the listener that the screen sets on billing.
 */
public class PurchaseManager {

    public interface PurchaseListener {
        void onPurchased(String productId);
    }

    /**
     * One listener object serves the connection, product and purchase callbacks, and as an inner
     * class it reads and writes this manager's fields.
     */
    public final Billing billing = new Billing();

    private final Context context;
    private BillingClient client;
    private String productId;
    private ProductDetails productDetails;

    public PurchaseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Connects to the billing service and looks up the product. The public key is kept by the
     * caller's build; no key is made here.
     */
    public void setup(String productId, String publicKey) {
        this.productId = productId;
        // The client is made once and reused, so repeated setup calls only reconnect or re-query.
        if (client == null) {
            client = new BillingClient(context);
        }
        if (!client.isReady()) {
            client.startConnection(billing);
        } else if (productDetails == null) {
            queryProduct();
        }
    }

    public boolean isAvailable() {
        return client != null && client.isReady() && productDetails != null;
    }

    public void launchPurchase(Activity activity) {
        // Call only when isAvailable is true, so that the details are loaded.
        client.launchBillingFlow(activity, productDetails, billing);
    }

    public void restorePurchases(Activity activity) {
        client.queryPurchasesAsync(ProductParams.newBuilder().setProductType(BillingClient.INAPP).build(), billing);
    }

    private void queryProduct() {
        client.queryProductDetailsAsync(productId, billing);
    }

    /**
     * Receives the billing client's answers.
     */
    public class Billing implements ClientStateListener, ProductDetailsListener, PurchasesListener {
        private PurchaseListener listener;

        public void setPurchaseListener(Activity activity, PurchaseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBillingSetupFinished(@NonNull StatusResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.OK) {
                queryProduct();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Dropping the details makes isAvailable false until a new setup reconnects and
            // queries again.
            productDetails = null;
        }

        @Override
        public void onProductDetailsResponse(@NonNull StatusResult billingResult, @NonNull List<ProductDetails> details) {
            for (ProductDetails d : details) {
                // Only the id set by the last setup is kept; if several entries match, the last
                // one wins.
                if (d.getProductId().equals(productId)) {
                    productDetails = d;
                }
            }
        }

        @Override
        public void onPurchasesResponse(@NonNull StatusResult billingResult, @NonNull List<Purchase> purchases) {
            // Failed answers, and answers that arrive with no listener set, are dropped rather
            // than kept for later.
            if (billingResult.getResponseCode() != BillingClient.OK || listener == null) {
                return;
            }
            for (Purchase p : purchases) {
                // Pending purchases are skipped, and a purchase covering several products reports
                // each id.
                if (p.getPurchaseState() == Purchase.PURCHASED) {
                    for (String id : p.getProducts()) {
                        listener.onPurchased(id);
                    }
                }
            }
        }
    }
}
