// Stand-in for the obfuscated encoder-registry interface of the data-transport encoders library.
package V1;

public interface a_2 {
    /** Registers an encoder for a class; returns this registry for chaining. */
    a_2 a(Class cls, U1.d_2 encoder);
}
