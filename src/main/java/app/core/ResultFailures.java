package app.core;

public final class ResultFailures {
    /** The boxed failed kotlin.Result holding t. */
    public static Object failure(Throwable t) {
        return kotlin.ResultKt.createFailure(t);
    }
}
