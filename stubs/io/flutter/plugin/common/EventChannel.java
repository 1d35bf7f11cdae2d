// Stand-in for Flutter's EventChannel: "listen"/"cancel" calls from the Dart side, events sent back as method calls
// named "success", "error" and "endOfStream" on the channel. A handled listen/cancel is answered with a success
// envelope, a listen whose handler throws with an error envelope, and an unknown method with null.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.util.Arrays;

public class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                try {
                    handler.onListen(call.arguments, new Sink());
                } catch (RuntimeException e) {
                    reply.reply(DartMessenger.Reply.error("error", e.getMessage(), null));
                    return;
                }
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            } else {
                reply.reply(null);
                return;
            }
            reply.reply(DartMessenger.Reply.success(null));
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        default void endOfStream() {
        }
    }

    private final class Sink implements EventSink {
        @Override
        public void success(Object event) {
            messenger.send(name, new MethodCall("success", event), null);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            messenger.send(name, new MethodCall("error", Arrays.asList(errorCode, errorMessage, errorDetails)), null);
        }

        @Override
        public void endOfStream() {
            messenger.send(name, new MethodCall("endOfStream", null), null);
        }
    }
}
