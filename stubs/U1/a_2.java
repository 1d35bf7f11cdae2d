// Stand-in for the obfuscated encoder interface of the data-transport encoders library (not on Maven Central).
package U1;

public interface a_2 {
    void a(Object value, Object context) throws java.io.IOException;
}
