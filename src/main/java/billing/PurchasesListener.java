/*
 * Callback receiving a status result and the list of purchases from a query.
 */
package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesListener {

    void onPurchasesResponse(@NonNull billing.StatusResult billingResult,
                             @NonNull List<Purchase> purchases);
}
