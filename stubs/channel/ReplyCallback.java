// Stand-in: the reply callback of Flutter's basic-message channel.
package channel;

public interface ReplyCallback {
    void reply(Object message);
}
