package client;

import app.rtsp.RtspRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An immutable snapshot of an RTSP request's headers: canonical name to the values in the order they were added.
 */
public class RequestMessage {
    // The RTSP header names of RFC 2326/7826 in their canonical spelling.
    private static final String[] NAMES = {
        "Accept", "Accept-Encoding", "Accept-Language", "Allow", "Authorization", "Bandwidth", "Blocksize",
        "Cache-Control", "Connection", "Content-Base", "Content-Encoding", "Content-Language", "Content-Length",
        "Content-Location", "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate",
        "Proxy-Require", "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported",
        "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate"
    };

    public final Map<String, List<String>> headers;
    // The same headers as a HeaderMap, for resending.
    public final collect.HeaderMap values;

    public RequestMessage(RtspRequest builder) {
        Map<Object, Object> source = (Map<Object, Object>) ((i1.g) builder.getPayload()).b;
        Map<String, List<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<Object, Object> entry : source.entrySet()) {
            copy.put((String) entry.getKey(), Collections.unmodifiableList(new ArrayList<>((List<String>) entry.getValue())));
        }
        this.headers = Collections.unmodifiableMap(copy);
        this.values = new collect.HeaderMap(copy);
    }

    // The canonical spelling of a known header name, matched without regard to case; other names unchanged.
    public static String b(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }

    // The last value of the header, or null.
    public String getValue(String name) {
        List<String> values = headers.get(b(name));
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }
}
