/*
 * Compares result wrappers by a function reference to the success method bound to the wrapped
 * result, so equality and hashing follow that reference.
 */
package audioplayer


import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

// Wraps a reference to the result's success(Object) method.
class ResultFunction(val target: MethodChannel.Result) : FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return if (other is ResultFunction && other is FunctionAdapter)
            getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun getFunctionDelegate(): Function<*> {
        // A new reference is built on each call, so equals and hashCode depend on
        // FunctionReferenceImpl comparing the bound receiver and signature, not identity.
        return FunctionReferenceImpl(1, target, MethodChannel.Result::class.java, "success", "success(Ljava/lang/Object;)V", 0)
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
