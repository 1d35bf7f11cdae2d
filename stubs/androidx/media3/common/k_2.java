// Stand-in for an obfuscated omnibus class (minified name k_2 in androidx.media3.common): here the in-app-purchase
// response listener, which hands each (failed) billing outcome to the Flutter reply it holds in b_2; elsewhere only
// a "player" type that is passed through.
package androidx.media3.common;

public class k_2 {
    public Object b_2;

    public k_2() {
    }

    public k_2(Object reply) {
        this.b_2 = reply;
    }

    private void reply(billing.BillingOutcome outcome) {
        ((io.flutter.plugins.imagepicker.t_2) b_2).b(app.core.BillingResultMapper.toResponse(outcome));
    }

    public void a(billing.BillingOutcome outcome) {
        reply(outcome);
    }

    public void c(billing.BillingOutcome outcome) {
        reply(outcome);
    }

    public void d(billing.BillingOutcome outcome, Object extra) {
        reply(outcome);
    }

    public void e(billing.BillingOutcome outcome, Object extra) {
        reply(outcome);
    }
}
