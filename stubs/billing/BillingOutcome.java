// Stand-in for the Play Billing client (no billing service here): every operation ends in a failure; nothing is bought.
package billing;

/** The outcome of a billing call: a response code (0 = OK) and a debug message. */
public final class BillingOutcome {
    public final int responseCode;
    public final String debugMessage;

    public BillingOutcome(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "BillingOutcome{responseCode=" + responseCode + ", debugMessage=" + debugMessage + "}";
    }
}
