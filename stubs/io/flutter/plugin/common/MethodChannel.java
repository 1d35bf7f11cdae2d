// Stand-in for Flutter's MethodChannel over the stand-in messenger: replies travel as DartMessenger.Reply objects.
package io.flutter.plugin.common;

import android.util.Log;

import io.flutter.embedding.engine.dart.DartMessenger;

public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            ReplyResult result = new ReplyResult(reply);
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                // Unlike Flutter's channel, which sends the error reply even after the handler
                // answered, an already answered call gets none here, and the stack trace goes in
                // details rather than a separate field.
                if (!result.done) {
                    result.error("error", e.getMessage(), Log.getStackTraceString(e));
                }
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            DartMessenger.Reply envelope = (DartMessenger.Reply) reply;
            if ("error".equals(envelope.kind)) {
                callback.error(envelope.code, envelope.message, envelope.details);
            } else {
                callback.success(envelope.value);
            }
        });
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** Answers one Dart call; a second answer is refused as the real channel does. */
    static final class ReplyResult implements Result {
        private final BinaryMessenger.BinaryReply reply;
        private boolean done;

        ReplyResult(BinaryMessenger.BinaryReply reply) {
            this.reply = reply;
        }

        private void submit(Object envelope) {
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
            done = true;
            reply.reply(envelope);
        }

        @Override
        public void success(Object result) {
            submit(DartMessenger.Reply.success(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            submit(DartMessenger.Reply.error(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            submit(null);
        }
    }
}
