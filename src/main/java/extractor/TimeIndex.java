package extractor;

/**
 * Stream parameters that frame headers are checked against: total sample count, minimum frame size in bytes,
 * sample rate, channel count, bits per sample and block sizes in samples.
 */
public class TimeIndex {
    public long totalCount;
    public int minHeader;
    public int sampleRate;
    public int channels;
    public int bitsPerSample;
    public int minBlockSize;
    public int maxBlockSize;
}
