// Stand-in for the obfuscated object-encoder interface of the data-transport encoders library.
package U1;

public interface d_2 extends a_2 {
}
