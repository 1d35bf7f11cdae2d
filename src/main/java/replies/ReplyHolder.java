package replies;

import io.flutter.plugin.common.MethodChannel;

/** Holds the channel result a later answer goes to. */
public class ReplyHolder {
    public final MethodChannel.Result result;

    public ReplyHolder(MethodChannel.Result result) {
        this.result = result;
    }
}
