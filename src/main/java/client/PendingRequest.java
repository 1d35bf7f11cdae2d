package client;

import android.net.Uri;

/**
 * An RTSP request: uri, method (see MessageFactory), headers and body.
 */
public class PendingRequest {
    public final Uri uri;
    public final int method;
    public final RequestMessage message;
    public final String body;

    public PendingRequest(Uri uri, int method, RequestMessage message, String body) {
        this.uri = uri;
        this.method = method;
        this.message = message;
        this.body = body;
    }
}
