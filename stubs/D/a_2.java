// Stand-in for the dependency-injection library's lazy provider (obfuscated name).
package D;

public interface a_2 extends javax.inject.Provider<Object> {
    Object get();
}
