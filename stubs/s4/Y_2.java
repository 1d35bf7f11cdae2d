// Stand-in for RxJava's ObservablePublish subscribe side (obfuscated name s4.Y_2): observers join the
// connection held in the reference.
package s4;

import g4.k_2;

import java.util.concurrent.atomic.AtomicReference;

public final class Y_2 implements g4.i {
    public final AtomicReference ref;

    public Y_2(AtomicReference ref) {
        this.ref = ref;
    }

    // The multicast hub of the connection, made on first use.
    static D4.d_2 hub(AtomicReference ref) {
        ref.compareAndSet(null, new D4.d_2());
        return (D4.d_2) ref.get();
    }

    @Override
    public void m(k_2 observer) {
        hub(ref).m(observer);
    }
}
