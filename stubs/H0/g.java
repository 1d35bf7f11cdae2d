// Stand-in for the media library's timed-text node tree (obfuscated name). A node has a tag ("p", "span", "br",
// "img" or text), a time range (-1 = open), an optional region, text, image id and style id, and children; regions
// are inherited from the parent.
package H0;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class g {
    public final String tag;
    public final String text;
    public final long start;
    public final long end;
    public final String h;
    public final String imageId;
    public final String styleId;
    public final List<g> children = new ArrayList<>();

    public g(String tag, String text, long start, long end, String region, String imageId, String styleId) {
        this.tag = tag;
        this.text = text;
        this.start = start;
        this.end = end;
        this.h = region == null ? "" : region;
        this.imageId = imageId;
        this.styleId = styleId;
    }

    public g add(g child) {
        children.add(child);
        return this;
    }

    private boolean active(long timeUs) {
        return (start == -1 || start <= timeUs) && (end == -1 || timeUs < end);
    }

    private String region(String inherited) {
        return h.isEmpty() ? inherited : h;
    }

    /** Adds every start and end time of the tree. */
    public void d(TreeSet<Long> out, boolean descendsPNode) {
        if (start != -1) {
            out.add(start);
        }
        if (end != -1) {
            out.add(end);
        }
        for (g child : children) {
            child.d(out, descendsPNode);
        }
    }

    /** Adds (region, image id) of every image node active at timeUs. */
    public void g(long timeUs, String region, List<Pair<String, String>> out) {
        if (!active(timeUs)) {
            return;
        }
        if (imageId != null) {
            out.add(new Pair<>(region(region), imageId));
        }
        for (g child : children) {
            child.g(timeUs, region(region), out);
        }
    }

    /** Appends the text active at timeUs to its region's builder. */
    public void i(long timeUs, boolean descendsPNode, String region, Map<String, A0.b> out) {
        if (!active(timeUs)) {
            return;
        }
        String own = region(region);
        if (text != null || "br".equals(tag)) {
            A0.b builder = out.get(own);
            if (builder == null) {
                builder = new A0.b();
                builder.a = new SpannableStringBuilder();
                out.put(own, builder);
            }
            ((SpannableStringBuilder) builder.a).append("br".equals(tag) ? "\n" : text);
        }
        for (g child : children) {
            child.i(timeUs, descendsPNode, own, out);
        }
    }

    /** Sets the span named by the style id of each active node over its region's text. */
    public void h(long timeUs, Map<String, ?> styles, Map<String, h> regions, String region, Map<String, A0.b> out) {
        if (!active(timeUs)) {
            return;
        }
        String own = region(region);
        A0.b builder = out.get(own);
        Object style = styleId == null ? null : styles.get(styleId);
        if (builder != null && style != null) {
            SpannableStringBuilder text = (SpannableStringBuilder) builder.a;
            text.setSpan(style, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (g child : children) {
            child.h(timeUs, styles, regions, own, out);
        }
    }
}
