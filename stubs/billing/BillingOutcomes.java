// Stand-in for the Play Billing client (no billing service here): every operation ends in a failure; nothing is bought.
package billing;

/** The billing stand-in's outcomes: every one is a failure. */
public final class BillingOutcomes {
    /** Code -3: the billing service timed out. */
    public static final BillingOutcome TIMEOUT_RESULT = new BillingOutcome(-3, "Timeout communicating with service.");
    public static final BillingOutcome FALLBACK = TIMEOUT_RESULT;
}
