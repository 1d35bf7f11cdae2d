package extractor;

/**
 * Receives the first sample number of a frame.
 */
public class WorkCriteria {
    public long value;
}
