// Stand-in for RxAndroidBle's custom-operation wrapper (obfuscated name e3.v_2): runs the operation on the
// connection's gatt and emits its Boolean result.
package e3;

import g4.k_2;

import lambda.IndexedLambda;

public class v_2 extends g4.g {
    public final w_2 connection;
    public final IndexedLambda operation;

    public v_2(w_2 connection, IndexedLambda operation) {
        this.connection = connection;
        this.operation = operation;
    }

    @Override
    public void m(k_2 observer) {
        Boolean result;
        try {
            result = operation.run(connection.d.b);
        } catch (RuntimeException error) {
            observer.onError(error);
            return;
        }
        observer.onNext(result);
        observer.onComplete();
    }
}
