package purchase;

/** Receives purchase updates from the billing client. */
public interface PurchasesListener {
    void onUpdated(billing.BillingOutcome outcome, java.util.List purchases);
}
