/*
 * Presents child timelines as one by asking each child in array order. It is empty only when every
 * child is empty, and an empty array counts as empty. It finds a period in whichever child holds
 * the uid.
 */
package app.player;

/**
 * The timeline of a playlist: one child timeline per media source, in order.
 */
public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;

    public PlaylistTimeline(Timeline... timelines) {
        this.timelines = timelines;
    }

    @Override
    public boolean isEmpty() {
        for (Timeline timeline : timelines) {
            if (!timeline.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean hasPeriod(Object uid) {
        for (Timeline timeline : timelines) {
            if (timeline.hasPeriod(uid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Period getPeriodByUid(Object uid, Period out) {
        for (Timeline timeline : timelines) {
            // The first child holding the uid wins, so a uid shared by two children resolves to
            // the earlier one.
            if (timeline.hasPeriod(uid)) {
                return timeline.getPeriodByUid(uid, out);
            }
        }
        throw new IllegalArgumentException("Unknown period " + uid);
    }
}
