// Stand-in for Apache Tika's Metadata (tika-core is not added: its ExternalParser lacks the helper used here).
package org.apache.tika.metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Metadata {
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public void add(String name, String value) {
        values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    public String get(String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public String[] getValues(String name) {
        List<String> list = values.get(name);
        return list == null ? new String[0] : list.toArray(new String[0]);
    }
}
