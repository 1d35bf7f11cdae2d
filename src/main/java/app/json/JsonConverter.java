package app.json;

import app.model.EventInfo;

import org.json.JSONException;

/** Serialises event models for the event stream. */
public class JsonConverter {
    public static String toJson(EventInfo info) throws JSONException {
        try {
            return JsonUtil.toJson(info);
        } catch (IllegalArgumentException e) { // Gson's answer to a value JSON can't hold (NaN, Infinity)
            throw new JSONException(e.getMessage(), e);
        }
    }
}
