// Stand-in for ExoPlayer's SequenceableLoader (obfuscated name).
package w0;

public interface V_2 {
    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean isLoading();

    boolean m(long positionUs);

    void reevaluateBuffer(long positionUs);
}
