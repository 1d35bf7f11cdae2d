package app.core;

public final class BillingResultMapper {
    /** The Flutter-side billing result message for a billing outcome. */
    public static io.flutter.plugins.inapppurchase.n_2 toResponse(billing.BillingOutcome outcome) {
        return new io.flutter.plugins.inapppurchase.n_2(outcome.responseCode, outcome.debugMessage);
    }
}
