package apimanager;

/** The connection state of one API's client. */
public class ClientEntry {
    public connstatus.ConnectionStatus lastFailure;
    public Exception lastFailureCause;

    public void handleFailure(connstatus.ConnectionStatus status, Exception cause) {
        this.lastFailure = status;
        this.lastFailureCause = cause;
    }
}
