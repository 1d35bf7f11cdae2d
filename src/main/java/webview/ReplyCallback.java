package webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A pigeon reply callback; kind 3 ignores the outcome. */
public class ReplyCallback implements Function1<Object, Object> {
    private final int kind;

    public ReplyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object outcome) {
        return Unit.INSTANCE;
    }
}
