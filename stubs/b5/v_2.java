// Stand-in for kotlinx.coroutines' CoroutineExceptionHandler.Key (obfuscated name b5.v_2).
package b5;

public final class v_2 {
    public static final v_2 a = new v_2();
}
