package cues;

import java.util.List;

/** A group of cues and the time they are presented at. */
public class CueGroupData {
    public final List<Object> cues;
    public final long presentationTimeUs;

    public CueGroupData(List<Object> cues, long presentationTimeUs) {
        this.cues = cues;
        this.presentationTimeUs = presentationTimeUs;
    }
}
