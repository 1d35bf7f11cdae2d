package collections;

/**
 * A list of cues (e.g. subtitles) with the time they start at; EMPTY once playback stops.
 */
public final class ListHolder {
    public static final ListHolder EMPTY = new ListHolder(ListFactory.EMPTY, 0L);

    public final RegularList cues;
    public final long presentationTimeUs;

    public ListHolder(RegularList cues, long presentationTimeUs) {
        this.cues = cues;
        this.presentationTimeUs = presentationTimeUs;
    }
}
