/*
 * Builds a message from a template that uses only %s placeholders, and it never throws when the
 * placeholder and argument counts differ.
 */
package app.core;

public final class LenientFormatter {
    /** Replaces each %s in order by the next argument; leftover arguments are appended in brackets. */
    public static String format(String template, Object... args) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = template.indexOf("%s", start);
            // Running out of placeholders stops substitution here. Extra %s markers left after the
            // arguments run out stay in the output as literal text.
            if (at == -1) {
                break;
            }
            out.append(template, start, at).append(args[i++]);
            start = at + 2;
        }
        out.append(template.substring(start));
        // Leftover arguments are appended in brackets. Example: format("a %s", 1, 2) substitutes
        // 1, finds no further %s, and returns "a 1 [2]".
        if (i < args.length) {
            out.append(" [").append(args[i++]);
            while (i < args.length) {
                out.append(", ").append(args[i++]);
            }
            out.append(']');
        }
        return out.toString();
    }
}
