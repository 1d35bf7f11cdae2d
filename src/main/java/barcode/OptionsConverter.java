package barcode;

import java.util.ArrayList;
import java.util.List;

/** The loggable form of scanner options: the list of barcode format codes. */
public final class OptionsConverter {
    private OptionsConverter() {
    }

    public static Object convert(Object options) {
        if (options instanceof int[]) {
            List<Integer> formats = new ArrayList<>();
            for (int format : (int[]) options) {
                formats.add(format);
            }
            return formats;
        }
        return options;
    }
}
