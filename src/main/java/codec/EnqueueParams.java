package codec;

import android.media.MediaCodec;

/**
 * One queued codec input buffer; instances are pooled in BufferEnqueuer.paramsPool.
 */
public class EnqueueParams {
    public int index;
    public int size;
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    public long presentationTimeUs;
    public int flags;
}
