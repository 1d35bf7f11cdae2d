/*
 * A Kotlin continuation fixed to Object results, adding no members of its own.
 */
package coroutines;

public interface Resumable extends kotlin.coroutines.Continuation<Object> {
}
