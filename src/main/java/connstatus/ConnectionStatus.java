package connstatus;

/** A connection result code; 0 is success. */
public class ConnectionStatus {
    public final int code;

    public ConnectionStatus(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "ConnectionStatus{code=" + code + "}";
    }
}
