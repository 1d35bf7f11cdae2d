// Stand-in for kotlinx.coroutines' CoroutineExceptionHandler (obfuscated name H4.i): handleException.
package H4;

import java.lang.reflect.InvocationTargetException;

public interface i {
    void K(k_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
