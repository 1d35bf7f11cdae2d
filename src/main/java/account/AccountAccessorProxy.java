/*
 * Wraps a remote binder as an AccountAccessor together with a descriptor string and an int kind;
 * asBinder hands back the wrapped binder exactly as it was passed in.
 */
package account;

import android.os.IBinder;

/** An account accessor living behind a remote binder. */
public class AccountAccessorProxy implements AccountAccessor {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public AccountAccessorProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
