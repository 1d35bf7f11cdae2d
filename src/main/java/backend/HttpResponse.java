package backend;

import java.net.URL;

/** The answer to an upload: status code, redirect target, and how long to wait before the next request. */
public class HttpResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestWaitMs;

    public HttpResponse(int code, URL redirectUrl, long nextRequestWaitMs) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestWaitMs = nextRequestWaitMs;
    }
}
