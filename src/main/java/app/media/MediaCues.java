package app.media;

/** Cues (subtitle texts) reported by a player. */
public class MediaCues {
    public final java.util.List<CharSequence> cues;

    public MediaCues(java.util.List<CharSequence> cues) {
        this.cues = cues;
    }
}
