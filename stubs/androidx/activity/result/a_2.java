// Stand-in for an obfuscated pigeon reply adapter (kind 3): turns a channel reply into a Result for a Kotlin callback.
package androidx.activity.result;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class a_2 implements io.flutter.plugin.common.BasicMessageChannel.Reply {
    private final int kind;
    private final Object callback;

    public a_2(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /** The outcome of one reply: null error means success. */
    public static final class Outcome {
        public final String code;
        public final String message;
        public final Object details;

        Outcome(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reply(Object reply) {
        Outcome outcome;
        if (reply instanceof List) {
            List<?> list = (List<?>) reply;
            outcome = list.size() > 1
                    ? new Outcome((String) list.get(0), (String) list.get(1), list.get(2))
                    : new Outcome(null, null, null);
        } else {
            outcome = new Outcome("channel-error", "Unable to establish connection on channel.", "");
        }
        ((Function1<Object, Object>) callback).invoke(outcome);
    }
}
