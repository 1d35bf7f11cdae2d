// Stand-in for the vendor voice-enhancement SDK (v2.SEManager), which no registry serves. Once initialised it
// enhances 16-bit little-endian PCM with a plain noise gate: samples quieter than GATE_THRESHOLD become silence,
// louder ones pass unchanged; the output has the input's length. Before initSDK (or after release) it yields nothing.
package v2;

import android.app.Activity;

import io.flutter.plugin.common.MethodChannel;

public class SEManager {
    /** About -36 dBFS. */
    public static final int GATE_THRESHOLD = 512;

    private static final SEManager INSTANCE = new SEManager();

    private volatile boolean initialised;
    private String appID;
    private String uid;

    public static SEManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Activity activity, String appID, String uid, MethodChannel.Result result) {
        this.appID = appID;
        this.uid = uid;
        initialised = true;
        result.success(true);
    }

    public byte[] writeAudio(byte[] data) {
        if (!initialised || data == null) {
            return new byte[0];
        }
        byte[] out = data.clone();
        for (int i = 0; i + 1 < out.length; i += 2) {
            int sample = (short) ((out[i] & 0xff) | (out[i + 1] << 8));
            if (Math.abs(sample) < GATE_THRESHOLD) {
                out[i] = 0;
                out[i + 1] = 0;
            }
        }
        return out;
    }

    public void release() {
        initialised = false;
    }
}
