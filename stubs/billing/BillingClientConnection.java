// Stand-in for the Play Billing client (no billing service here): every operation ends in a failure; nothing is bought.
package billing;

/** The billing stand-in under its second name: every report is a failure. */
public class BillingClientConnection extends PlayBillingClient {
    public void logFailure(int reason, int operation, BillingOutcome outcome) {
        reportFailure(reason, operation, outcome);
    }

    public void reportToListener(androidx.media3.common.k_2 listener, BillingOutcome outcome, int reason, Exception cause) {
        deliverFailure(listener, outcome, reason, cause);
    }

    public void reportToCallback(androidx.media3.common.k_2 listener, BillingOutcome outcome, int reason, Exception cause) {
        deliverFailure(listener, outcome, reason, cause);
    }
}
