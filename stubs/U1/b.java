// Stand-in for the obfuscated encoding exception of the data-transport encoders library.
package U1;

public class b extends RuntimeException {
    public b(String message) {
        super(message);
    }
}
