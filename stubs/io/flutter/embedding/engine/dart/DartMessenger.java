// Stand-in for the Flutter engine's messenger: routes messages by channel name between the app's handlers and the
// Dart side, which here is a test or the start console. Everything the app sends to Dart is recorded in toDart and
// printed as "[to dart] <channel> <method> <args>"; replies to Dart calls are printed as they arrive.
package io.flutter.embedding.engine.dart;

import android.util.Base64;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class DartMessenger implements BinaryMessenger {
    /** Where the messenger prints; the console and tests may point it elsewhere. */
    public static volatile PrintStream out = System.out;

    public final List<Sent> toDart = new CopyOnWriteArrayList<>();
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Function<MethodCall, Object>> dartHandlers = new ConcurrentHashMap<>();

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** App to Dart. */
    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        toDart.add(new Sent(channel, message));
        if (message instanceof MethodCall) {
            MethodCall call = (MethodCall) message;
            out.println("[to dart] " + channel + " " + call.method + " " + format(call.arguments));
        } else {
            out.println("[to dart] " + channel + " message " + format(message));
        }
        Function<MethodCall, Object> dart = dartHandlers.get(channel);
        Object answer = dart != null && message instanceof MethodCall ? Reply.success(dart.apply((MethodCall) message)) : null;
        if (callback != null) {
            callback.reply(answer);
        }
    }

    /** The Dart side's own handler for calls the app makes on a channel. */
    public void setDartHandler(String channel, Function<MethodCall, Object> handler) {
        dartHandlers.put(channel, handler);
    }

    /** Dart to app: a method call on a channel; the answer is filled when the app replies. */
    public Answer callFromDart(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            answer.reply(null);
        } else {
            handler.onMessage(new MethodCall(method, arguments), answer::reply);
        }
        return answer;
    }

    public Answer listen(String channel, Object arguments) {
        return callFromDart(channel, "listen", arguments);
    }

    public Answer cancel(String channel, Object arguments) {
        return callFromDart(channel, "cancel", arguments);
    }

    /** The calls the app sent to Dart on a channel under a method name. */
    public List<MethodCall> sentCalls(String channel, String method) {
        List<MethodCall> calls = new CopyOnWriteArrayList<>();
        for (Sent sent : toDart) {
            if (sent.channel.equals(channel) && sent.message instanceof MethodCall
                    && ((MethodCall) sent.message).method.equals(method)) {
                calls.add((MethodCall) sent.message);
            }
        }
        return calls;
    }

    public static String format(Object value) {
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            return "byte[" + bytes.length + "] " + Base64.encodeToString(Arrays.copyOf(bytes, Math.min(bytes.length, 24)), Base64.NO_WRAP);
        }
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? ", " : "").append(entry.getKey()).append('=').append(format(entry.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? ", " : "").append(format(item));
            }
            return sb.append(']').toString();
        }
        return String.valueOf(value);
    }

    public static final class Sent {
        public final String channel;
        public final Object message;

        Sent(String channel, Object message) {
            this.channel = channel;
            this.message = message;
        }
    }

    /** A reply envelope: success with a value, or error with code, message and details. */
    public static final class Reply {
        public final String kind;
        public final Object value;
        public final String code;
        public final String message;
        public final Object details;

        private Reply(String kind, Object value, String code, String message, Object details) {
            this.kind = kind;
            this.value = value;
            this.code = code;
            this.message = message;
            this.details = details;
        }

        public static Reply success(Object value) {
            return new Reply("success", value, null, null, null);
        }

        public static Reply error(String code, String message, Object details) {
            return new Reply("error", null, code, message, details);
        }
    }

    /** What the app answered to one Dart call: nothing yet, notImplemented, success or error. */
    public static final class Answer {
        public volatile boolean replied;
        public volatile Reply reply;

        void reply(Object envelope) {
            reply = (Reply) envelope;
            replied = true;
            if (reply == null) {
                out.println("[notImplemented]");
            } else if ("error".equals(reply.kind)) {
                out.println("[error] " + reply.code + " " + reply.message);
            } else {
                out.println("[reply] " + format(reply.value));
            }
        }

        public boolean notImplemented() {
            return replied && reply == null;
        }

        public Object value() {
            return reply == null ? null : reply.value;
        }
    }
}
