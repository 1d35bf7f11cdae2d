/*
 * Builds the JSON string the Dart side reads from a characteristic's id, UUID, Base64 value and
 * transaction id.
 */
package bridge;

import android.util.Base64;

import com.polidea.multiplatformbleadapter.Characteristic;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a characteristic into the JSON the Dart side reads. */
public final class ResultConverter {
    private ResultConverter() {
    }

    public static Object convert(Characteristic characteristic, String transactionId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", characteristic.id);
        json.put("uuid", String.valueOf(characteristic.uuid));
        // NO_WRAP keeps the Base64 on one line; a null value becomes JSON null rather than
        // dropping the key.
        json.put("value", characteristic.value == null ? JSONObject.NULL : Base64.encodeToString(characteristic.value, Base64.NO_WRAP));
        // An explicit null keeps the transactionId key present even when there is no transaction.
        json.put("transactionId", transactionId == null ? JSONObject.NULL : transactionId);
        return json.toString();
    }
}
