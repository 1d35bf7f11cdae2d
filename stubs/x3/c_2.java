// Stand-in for the share plugin's success manager (obfuscated name): the pending Flutter result and whether it was
// answered.
package x3;

import java.util.concurrent.atomic.AtomicBoolean;

public final class c_2 {
    public io.flutter.plugin.common.MethodChannel.Result a;
    public final AtomicBoolean b = new AtomicBoolean();
}
