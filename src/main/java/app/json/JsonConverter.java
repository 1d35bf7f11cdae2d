package app.json;

import app.model.EventInfo;

import org.json.JSONException;

/** Serialises event models for the event stream. */
public class JsonConverter {
    public static String toJson(EventInfo info) throws JSONException {
        return JsonUtil.toJson(info);
    }
}
