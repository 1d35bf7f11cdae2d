package backend;

import java.net.URL;

/** One upload request: where to, what, and the optional API key. */
public class HttpRequest {
    public final URL url;
    public final Object body;
    public final String apiKey;

    public HttpRequest(URL url, Object body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
