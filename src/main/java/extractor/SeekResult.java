package extractor;

/**
 * The result of a seek: type 0 found, -1 the target lies before, -2 the target lies after; value is the
 * sample number found and position the input position to continue from.
 */
public class SeekResult {
    public final int type;
    public final long value;
    public final long position;

    public SeekResult(int type, long value, long position) {
        this.type = type;
        this.value = value;
        this.position = position;
    }
}
