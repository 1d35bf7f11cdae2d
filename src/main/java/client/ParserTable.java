package client;

import android.util.Log;
import android.util.SparseArray;

import collect.ListHolder;

import events.ErrorEvent;

/**
 * RTSP client state: user agent, authentication, session id, requests by CSeq and the message sender.
 */
public class ParserTable {
    public String defaultMethod;
    public AuthInfo params;
    public AuthInfo.User mode;
    public String sessionId;
    public final SparseArray pendingRequests = new SparseArray();
    public Sender sender;
    public ErrorEvent lastError;

    // Keeps the error for the client and logs it.
    public static void reportError(ParserTable table, ErrorEvent error) {
        table.lastError = error;
        Log.e("RtspClient", "request error", error);
    }

    /**
     * Sends serialised messages to the server.
     */
    public interface Sender {
        void send(ListHolder message);
    }
}
