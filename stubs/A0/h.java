// Stand-in for the media library's subtitle interface (obfuscated name): timed cues with their event times.
package A0;

import java.util.List;

public interface h {
    long getEventTime(int index);

    int getEventTimeCount();

    List<c_2> getCues(long timeUs);

    int getNextEventTimeIndex(long timeUs);
}
