package billing;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The list is marked non-null, so a response with no products carries an empty list.
 */
public interface ProductDetailsListener {

    void onProductDetailsResponse(@NonNull com.android.billingclient.api.d_2 billingResult,
                                  @NonNull List<com.android.billingclient.api.e> skuDetailsList);
}
