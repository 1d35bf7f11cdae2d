// Stand-in for Flutter's BasicMessageChannel over the stand-in messenger (codec and task queue are not used).
package io.flutter.plugin.common;

public class BasicMessageChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Object message, Reply callback) {
        messenger.send(name, message, callback == null ? null : callback::reply);
    }

    public interface Reply {
        void reply(Object reply);
    }
}
