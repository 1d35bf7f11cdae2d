// Stand-in for an obfuscated omnibus helper class of the flutter_secure_storage plugin (minified name d_2):
// a to-string builder ("Name{v1, v2}" over a describe.ValueHolder list, tail in d) that can also carry a
// channel result in c.
package com.it_nomads.fluttersecurestorage.ciphers;

public class d_2 {
    private final String className;
    private final describe.ValueHolder head = new describe.ValueHolder(0);
    public Object d = head;
    public Object c;

    public d_2(String className, int kind) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(className).append('{');
        String separator = "";
        for (tostring.ValueNode node = head.next; node != null; node = node.next) {
            out.append(separator).append(node.value);
            separator = ", ";
        }
        return out.append('}').toString();
    }
}
