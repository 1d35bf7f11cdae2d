package buffer;

/**
 * A byte buffer and the count of valid bytes in it.
 */
public class ParsableBytes {
    public final byte[] data;
    public int limit;

    public ParsableBytes(int capacity) {
        this.data = new byte[capacity];
        this.limit = capacity;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
