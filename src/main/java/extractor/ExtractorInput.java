package extractor;

import java.io.EOFException;

/**
 * An in-memory input with a peek cursor at position + peekBufferPosition.
 */
public class ExtractorInput {
    private final byte[] data;
    public long length;
    public long position;
    public int peekBufferPosition;

    public ExtractorInput(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    public long getPeekPosition() {
        return position + peekBufferPosition;
    }

    // Moves the peek cursor on by n; past the end it throws, or gives false at the very end when allowEnd.
    public boolean advancePeekPosition(int n, boolean allowEnd) throws EOFException {
        long peek = getPeekPosition();
        if (peek + n > length) {
            if (allowEnd && peek == length) {
                return false;
            }
            throw new EOFException();
        }
        peekBufferPosition += n;
        return true;
    }

    public boolean peekFully(byte[] target, int offset, int count, boolean allowEnd) throws EOFException {
        long from = getPeekPosition();
        if (!advancePeekPosition(count, allowEnd)) {
            return false;
        }
        System.arraycopy(data, (int) from, target, offset, count);
        return true;
    }

    // Peeks up to count bytes; -1 at the end of the input.
    public int peek(byte[] target, int offset, int count) {
        long from = getPeekPosition();
        int n = (int) Math.min(count, length - from);
        if (n <= 0) {
            return -1;
        }
        System.arraycopy(data, (int) from, target, offset, n);
        peekBufferPosition += n;
        return n;
    }
}
