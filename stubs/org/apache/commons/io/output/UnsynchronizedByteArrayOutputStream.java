// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io.output;

import java.io.ByteArrayOutputStream;

public class UnsynchronizedByteArrayOutputStream extends ByteArrayOutputStream {
}
