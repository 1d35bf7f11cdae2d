/*
 * Builds the JSON envelope from whatever type and data were set beforehand.
 */
package com.ralrolia.record.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envelope sent to Dart: {"type":N,"data":"<payload JSON as a string>"}.
 */
public class BaseResponse {
    private int type;
    private String data;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String toJson() {
        try {
            // A null data leaves the key out, since JSONObject.put with null removes it.
            return new JSONObject().put("type", type).put("data", data).toString();
        } catch (JSONException e) {
            // Putting an int and a string can't fail here, so the checked exception is wrapped.
            throw new IllegalStateException(e);
        }
    }
}
