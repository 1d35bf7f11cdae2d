// Stand-in for the obfuscated in-app-purchase listener of the Flutter billing plugin (answers failures only here).
package io.flutter.plugins.inapppurchase;

public interface H_2 {
    void b(billing.BillingOutcome outcome, java.util.List items);
}
