// Stand-in for RxJava's Completable (obfuscated name g4.a_2): signals only completion or an error.
package g4;

public abstract class a_2 implements i {

    public abstract void m(k_2 observer);

    // andThen: subscribes next once this completes.
    public g a(i next) {
        a_2 self = this;
        return new g() {
            @Override
            public void m(k_2 observer) {
                self.m(new g.Relay(observer) {
                    @Override
                    public void onComplete() {
                        next.m(observer);
                    }
                });
            }
        };
    }
}
