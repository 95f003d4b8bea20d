package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The list is marked non-null, so no purchases means an empty list.
 */
public interface PurchasesListener {

    void onPurchasesResponse(@NonNull com.android.billingclient.api.d_2 billingResult,
                             @NonNull List<Purchase> purchases);
}
