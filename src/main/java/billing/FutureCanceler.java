/*
 * Cancels a still-running Future with interruption, logs a warning, then runs an optional
 * callback; if the future is already done or cancelled, run() does nothing at all.
 */
package billing;

import android.util.Log;

import java.util.concurrent.Future;

public final class FutureCanceler implements Runnable {
    public final Future future;
    public final Runnable callback;

    public FutureCanceler(Future future, Runnable callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Future future = this.future;
        if (!future.isDone()) {
            if (!future.isCancelled()) {
                Runnable callback = this.callback;
                future.cancel(true);
                Log.w("BillingClient", "Async task is taking too long, cancel it!");
                // A null callback is allowed, so only the cancel and the warning happen.
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }
}
