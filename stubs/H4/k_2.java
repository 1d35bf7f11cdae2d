// Stand-in for Kotlin's CoroutineContext (obfuscated name H4.k_2).
package H4;

public interface k_2 {
}
