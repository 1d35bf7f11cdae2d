/*
 * Holds one flag and serialises it; success stays false until setSuccess is called.
 */
package com.ralrolia.record.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of a TTS playback, as JSON {"success":true|false}.
 */
public class TTSResponse {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String toJson() {
        try {
            return new JSONObject().put("success", success).toString();
        } catch (JSONException e) {
            // Putting a boolean can't fail here, so the checked JSONException is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
