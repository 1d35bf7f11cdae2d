package scan;

/** A Dart request to list LAN devices: its result and whether only reachable devices are wanted. */
public class ScanRequest {
    public final Object result;
    public final Object onlyReachable;

    public ScanRequest(io.flutter.plugin.common.MethodChannel.Result result, Boolean onlyReachable) {
        this.result = result;
        this.onlyReachable = onlyReachable;
    }
}
