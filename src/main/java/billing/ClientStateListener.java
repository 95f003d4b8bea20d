/*
 * Callback reporting billing setup results and service disconnection.
 */
package billing;

import androidx.annotation.NonNull;

public interface ClientStateListener {

    void onBillingSetupFinished(@NonNull billing.StatusResult billingResult);

    void onBillingServiceDisconnected();
}
