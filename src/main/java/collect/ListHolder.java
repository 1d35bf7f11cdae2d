package collect;

import java.util.List;

/**
 * The lines of a serialised message.
 */
public class ListHolder {
    public final List<String> lines;

    public ListHolder(List<String> lines) {
        this.lines = lines;
    }
}
