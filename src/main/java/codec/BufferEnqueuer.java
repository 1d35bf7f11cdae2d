package codec;

import android.media.MediaCodec;
import android.os.ConditionVariable;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Queues a codec's input buffers asynchronously: the handler thread (MessageDispatchHandler mode 1) hands each
 * EnqueueParams to the codec, keeps the first failure in pendingException and opens condition on a flush message.
 */
public class BufferEnqueuer {
    public static final Object lock = new Object();
    public static final ArrayDeque<EnqueueParams> paramsPool = new ArrayDeque<>();

    public final MediaCodec codec;
    public final AtomicReference<RuntimeException> pendingException = new AtomicReference<>();
    public final ConditionVariable condition = new ConditionVariable();

    public BufferEnqueuer(MediaCodec codec) {
        this.codec = codec;
    }
}
