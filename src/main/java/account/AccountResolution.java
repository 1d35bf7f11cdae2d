package account;

/** The outcome of resolving the signed-in account. */
public class AccountResolution {
    public connstatus.ConnectionStatus status;
    public android.os.IBinder accountBinder;
}
