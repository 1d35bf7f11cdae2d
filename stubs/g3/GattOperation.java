// Stand-in helper for RxAndroidBle's GATT operations (g3.b, g3.h): waits for the gatt callback's answer,
// fails when the request is refused or the timeout passes.
package g3;

import g4.k_2;

import java.util.concurrent.TimeoutException;

public abstract class GattOperation extends g4.g {
    private final D4.d_2 answers;
    private final q timeout;

    protected GattOperation(D4.d_2 answers, q timeout) {
        this.answers = answers;
        this.timeout = timeout;
    }

    // Sends the request; false when the gatt refuses it.
    protected abstract boolean start();

    protected abstract Object result(Object answer);

    @Override
    public void m(k_2 observer) {
        Relay relay = new Relay(observer);
        answers.m(new k_2() {
            @Override
            public void onNext(Object answer) {
                if (answer instanceof Throwable) {
                    relay.onError((Throwable) answer);
                } else if (!relay.done) {
                    relay.onNext(result(answer));
                    relay.onComplete();
                }
            }

            @Override
            public void onError(Throwable error) {
                relay.onError(error);
            }

            @Override
            public void onComplete() {
            }
        });
        if (!start()) {
            relay.onError(new b3.BleException(getClass().getSimpleName() + ": request refused"));
            return;
        }
        timeout.c.scheduleDirect(() -> relay.onError(new TimeoutException()), timeout.a, timeout.b);
    }
}
