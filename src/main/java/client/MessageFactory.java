package client;

import collect.ListHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serialises RTSP requests.
 */
public final class MessageFactory {
    // RTSP methods by number, 1-based in alphabetical order.
    private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
            "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

    public static String methodName(int method) {
        return METHODS[method];
    }

    // The request line, one "Name: value" line per header value, a blank line, then the body if any.
    public static ListHolder wrap(PendingRequest request) {
        List<String> lines = new ArrayList<>();
        lines.add(methodName(request.method) + " " + request.uri + " RTSP/1.0");
        for (Map.Entry<String, List<String>> header : request.message.values.map.entrySet()) {
            for (String value : header.getValue()) {
                lines.add(header.getKey() + ": " + value);
            }
        }
        lines.add("");
        if (!request.body.isEmpty()) {
            lines.add(request.body);
        }
        return new ListHolder(lines);
    }
}
