package account;

/** The account-accessor binder interface. */
public interface AccountAccessor extends android.os.IInterface {
}
