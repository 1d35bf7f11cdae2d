package bridge;

import errors.BleError;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

/** A characteristic call waiting for its value; the module's listener answers the Dart side. */
public class PendingCall {
    public final String transactionId;
    public final Module module;

    public PendingCall(String transactionId, Module module) {
        this.transactionId = transactionId;
        this.module = module;
    }

    /** The BLE module a call belongs to. */
    public static class Module {
        public final Listener listener;

        public Module(Listener listener) {
            this.listener = listener;
        }
    }

    /** Receives a call's JSON result or its error. */
    public interface Listener {
        void onSuccess(Object json);

        void onError(BleError error, String transactionId);
    }

    /** Replies to a Flutter result: the JSON, or the error code with the error as JSON. */
    public static class ResultListener implements Listener {
        private final MethodChannel.Result result;

        public ResultListener(MethodChannel.Result result) {
            this.result = result;
        }

        @Override
        public void onSuccess(Object json) {
            result.success(json);
        }

        @Override
        public void onError(BleError error, String transactionId) {
            JSONObject json = new JSONObject();
            try {
                json.put("errorCode", String.valueOf(error.code));
                json.put("reason", error.reason);
                json.put("androidErrorCode", error.androidCode == null ? JSONObject.NULL : error.androidCode);
                json.put("transactionId", transactionId == null ? JSONObject.NULL : transactionId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            result.error(String.valueOf(error.code), json.toString(), null);
        }
    }
}
