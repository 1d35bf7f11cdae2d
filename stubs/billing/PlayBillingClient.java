// Stand-in for the Play Billing client (no billing service here): every operation ends in a failure; nothing is bought.
package billing;

import android.util.Log;

/**
 * The billing client stand-in: no billing service is ever reached, so every operation ends in a
 * failed outcome that is logged and handed to the caller's listener. Nothing is ever purchased.
 */
public class PlayBillingClient {
    public final BroadcastManager broadcastManager = new BroadcastManager();

    /** Logs a failed billing API call (reason, operation and outcome). */
    public void reportFailure(int reason, int operation, BillingOutcome outcome) {
        Log.w("BillingClient", "Billing operation " + operation + " failed (reason " + reason + "): " + outcome);
    }

    public void deliverFailure(androidx.media3.common.k_2 listener, BillingOutcome outcome, int reason, Object extra) {
        reportFailure(reason, 0, outcome);
        listener.d(outcome, extra);
    }
}
