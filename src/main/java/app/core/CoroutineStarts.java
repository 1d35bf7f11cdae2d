package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineStarts {
    /** A not yet started coroutine running block with receiver, completing into completion. */
    public static Continuation create(coroutines.Resumable receiver, coroutines.Resumable completion, functions.SuspendBlock block) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    public static Continuation intercept(Continuation c) {
        return IntrinsicsKt.intercepted(c);
    }
}
