// Stand-in for RxJava's Observable (obfuscated name g4.g): a small in-memory stream, synchronous unless a
// scheduler is given. Only the operators the project calls are here.
package g4;

import java.util.concurrent.TimeUnit;

public abstract class g implements i {

    public g() {
    }

    public abstract void m(k_2 observer);

    // Gives any source the stream type.
    public static g wrap(i source) {
        if (source instanceof g) {
            return (g) source;
        }
        return new g() {
            @Override
            public void m(k_2 observer) {
                source.m(observer);
            }
        };
    }

    // error(e)
    public static g f(Throwable error) {
        return new g() {
            @Override
            public void m(k_2 observer) {
                observer.onError(error);
            }
        };
    }

    // merge(a, b)
    public static g j(i a, i b) {
        return new g() {
            @Override
            public void m(k_2 observer) {
                Merge merge = new Merge(observer, 2);
                a.m(merge.inner());
                b.m(merge.inner());
            }
        };
    }

    // map
    public s4.Q_2 i(j4.d_2 fn) {
        return new s4.Q_2(this, fn);
    }

    // startWith(item)
    public g k(Object item) {
        g upstream = this;
        return new g() {
            @Override
            public void m(k_2 observer) {
                observer.onNext(item);
                upstream.m(observer);
            }
        };
    }

    // switchMap: each new item drops the previous inner stream.
    public g n(j4.d_2 fn) {
        g upstream = this;
        return new g() {
            @Override
            public void m(k_2 observer) {
                upstream.m(new SwitchMap(observer, fn));
            }
        };
    }

    // compose
    public g d(j_2 transformer) {
        return wrap(transformer.f(this));
    }

    // delay: items and completion arrive after the delay on the scheduler; an error is not delayed.
    public g e(long delay, TimeUnit unit, p_2 scheduler) {
        g upstream = this;
        return new g() {
            @Override
            public void m(k_2 observer) {
                upstream.m(new k_2() {
                    @Override
                    public void onNext(Object item) {
                        scheduler.scheduleDirect(() -> observer.onNext(item), delay, unit);
                    }

                    @Override
                    public void onError(Throwable error) {
                        scheduler.scheduleDirect(() -> observer.onError(error), 0, unit);
                    }

                    @Override
                    public void onComplete() {
                        scheduler.scheduleDirect(observer::onComplete, delay, unit);
                    }
                });
            }
        };
    }

    // Forwards to a downstream observer until the first terminal signal.
    public static class Relay implements k_2 {
        protected final k_2 down;
        public volatile boolean done;

        public Relay(k_2 down) {
            this.down = down;
        }

        @Override
        public void onNext(Object item) {
            if (!done) {
                down.onNext(item);
            }
        }

        @Override
        public void onError(Throwable error) {
            if (!done) {
                done = true;
                down.onError(error);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                down.onComplete();
            }
        }
    }

    // Merges n sources: completes when all have completed; the first error wins.
    public static final class Merge {
        private final k_2 down;
        private int active;
        private boolean done;

        public Merge(k_2 down, int sources) {
            this.down = down;
            this.active = sources;
        }

        public k_2 inner() {
            return new k_2() {
                @Override
                public void onNext(Object item) {
                    synchronized (Merge.this) {
                        if (!done) {
                            down.onNext(item);
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    synchronized (Merge.this) {
                        if (!done) {
                            done = true;
                            // Nothing stops the other source, which keeps running while its later
                            // signals are dropped here; RxJava's merge disposes the remaining
                            // sources on the first error.
                            down.onError(error);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    synchronized (Merge.this) {
                        if (!done && --active == 0) {
                            done = true;
                            down.onComplete();
                        }
                    }
                }
            };
        }
    }

    private static final class SwitchMap extends Relay {
        private final j4.d_2 fn;
        private volatile Object current;
        private boolean outerDone;
        private boolean innerActive;

        SwitchMap(k_2 down, j4.d_2 fn) {
            super(down);
            this.fn = fn;
        }

        @Override
        public void onNext(Object item) {
            if (done) {
                return;
            }
            g inner;
            try {
                inner = wrap((i) fn.apply(item));
            } catch (RuntimeException e) {
                onError(e);
                return;
            }
            Object token = new Object();
            // Nothing stops the previous inner stream, which keeps running while the token check
            // drops its signals; RxJava's switchMap disposes it when a new item arrives.
            current = token;
            innerActive = true;
            inner.m(new k_2() {
                @Override
                public void onNext(Object value) {
                    if (current == token && !done) {
                        down.onNext(value);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (current == token) {
                        SwitchMap.this.onError(error);
                    }
                }

                @Override
                public void onComplete() {
                    if (current == token) {
                        innerActive = false;
                        if (outerDone) {
                            SwitchMap.super.onComplete();
                        }
                    }
                }
            });
        }

        @Override
        public void onComplete() {
            outerDone = true;
            if (!innerActive) {
                super.onComplete();
            }
        }
    }
}
