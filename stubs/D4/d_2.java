// Stand-in for RxJava's PublishSubject (obfuscated name D4.d_2): multicasts pushed items and the terminal
// event to current observers; a late observer gets the terminal event.
package D4;

import g4.k_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike RxJava's PublishSubject, observers get no onSubscribe, null items pass unchecked, and an
 * error after termination is dropped rather than sent to RxJavaPlugins.onError.
 */
public class d_2 extends g4.g implements k_2 {
    private final List<k_2> observers = new CopyOnWriteArrayList<>();
    private boolean done;
    private Throwable error;

    public d_2() {
    }

    @Override
    public void m(k_2 observer) {
        synchronized (this) {
            if (!done) {
                observers.add(observer);
                return;
            }
        }
        if (error != null) {
            observer.onError(error);
        } else {
            observer.onComplete();
        }
    }

    @Override
    public void onNext(Object item) {
        if (!done) {
            for (k_2 observer : observers) {
                observer.onNext(item);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            this.error = error;
        }
        for (k_2 observer : observers) {
            observer.onError(error);
        }
        observers.clear();
    }

    @Override
    public void onComplete() {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        for (k_2 observer : observers) {
            observer.onComplete();
        }
        observers.clear();
    }
}
