// Stand-in for RxJava's ObservableAutoConnect (obfuscated name s4.c_2): connects when the n-th observer arrives.
package s4;

import g4.g;
import g4.k_2;

import java.util.concurrent.atomic.AtomicInteger;

public final class c_2 extends g {
    public final Z_2 source;
    public final int count;
    private final AtomicInteger subscribers = new AtomicInteger();

    public c_2(Z_2 source, int count) {
        this.source = source;
        this.count = count;
    }

    @Override
    public void m(k_2 observer) {
        source.m(observer);
        if (subscribers.incrementAndGet() == count) {
            source.connect();
        }
    }
}
