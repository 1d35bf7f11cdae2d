// Stand-in for RxJava's ObservablePublish (obfuscated name s4.Z_2): connect subscribes the source once and
// multicasts its events to the observers of the connection in the reference.
package s4;

import g4.g;
import g4.k_2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class Z_2 extends g {
    public final Y_2 onSubscribe;
    public final g source;
    public final AtomicReference ref;
    private final AtomicBoolean connected = new AtomicBoolean();

    public Z_2(Y_2 onSubscribe, g source, AtomicReference ref) {
        this.onSubscribe = onSubscribe;
        this.source = source;
        this.ref = ref;
    }

    @Override
    public void m(k_2 observer) {
        onSubscribe.m(observer);
    }

    public void connect() {
        if (connected.compareAndSet(false, true)) {
            source.m(Y_2.hub(ref));
        }
    }
}
