/*
 * Callback receiving a status result and a list of product details from a query.
 */
package billing;

import androidx.annotation.NonNull;

import java.util.List;

public interface ProductDetailsListener {

    void onProductDetailsResponse(@NonNull billing.StatusResult billingResult,
                                  @NonNull List<com.android.billingclient.api.ProductDetails> skuDetailsList);
}
