package collect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Header values by name, in the order they were added.
 */
public class HeaderMap {
    public final Map<String, List<String>> map = new LinkedHashMap<String, List<String>>() {
        @Override
        public Set<String> keySet() {
            return new KeySet(super.keySet());
        }
    };

    public HeaderMap(Map<String, List<String>> headers) {
        map.putAll(headers);
    }

    // The values of a header, or null.
    public Object get(String name) {
        return map.get(name);
    }
}
