package protocol;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/** The upload server's answer: how long to wait before the next request. */
public class LogResponse {
    public final long nextRequestWaitMs;

    public LogResponse(long nextRequestWaitMs) {
        this.nextRequestWaitMs = nextRequestWaitMs;
    }

    /** nextRequestWaitMillis may be a number or a numeric string; a missing key or bad JSON is an IOException. */
    public static LogResponse parse(Reader reader) throws IOException {
        StringWriter text = new StringWriter();
        char[] buf = new char[4096];
        for (int n; (n = reader.read(buf)) != -1;) {
            text.write(buf, 0, n);
        }
        try {
            JSONObject json = new JSONObject(text.toString());
            Object wait = json.get("nextRequestWaitMillis");
            return new LogResponse(wait instanceof Number ? ((Number) wait).longValue() : Long.parseLong(wait.toString()));
        } catch (JSONException | NumberFormatException e) {
            throw new IOException("Invalid log response: " + e.getMessage(), e);
        }
    }
}
