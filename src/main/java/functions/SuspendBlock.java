package functions;

/** A suspend block with receiver, in its compiled shape: invoke(receiver, continuation). */
public interface SuspendBlock extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
