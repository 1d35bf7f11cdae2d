package video;

/** The display's vsync timing used to release video frames. */
public class VideoFrameReleaser {
    public long vsyncDurationNs;
    public long vsyncOffsetNs;
}
