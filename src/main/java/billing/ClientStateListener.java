package billing;

import androidx.annotation.NonNull;

/**
 * Receives the outcome of billing setup and notice that the service connection was lost.
 */
public interface ClientStateListener {

    void onBillingSetupFinished(@NonNull com.android.billingclient.api.d_2 billingResult);

    void onBillingServiceDisconnected();
}
