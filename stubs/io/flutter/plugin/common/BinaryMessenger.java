// Stand-in for the Flutter embedding's BinaryMessenger: messages are plain Java objects, no byte codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
