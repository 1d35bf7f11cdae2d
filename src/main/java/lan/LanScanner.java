package lan;

import scan.ScanRequest;

/** A scan of the local network on behalf of one request. */
public class LanScanner {
    public final ScanRequest request;

    public LanScanner(ScanRequest request) {
        this.request = request;
    }
}
