// Stand-in for Flutter's BasicMessageChannel over the stand-in messenger (codec and task queue are not used).
package channel;

import io.flutter.plugin.common.BinaryMessenger;

public class MessageChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MessageChannel(BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Object message, ReplyCallback callback) {
        messenger.send(name, message, callback == null ? null : callback::reply);
    }
}
