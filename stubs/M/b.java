// Stand-in for the dependency-injection library's factory interface (obfuscated name, not generic).
package M;

public interface b {
    Object get();
}
