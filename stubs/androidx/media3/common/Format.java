// Stand-in for media3 Format (a value type; no member is used).
package androidx.media3.common;

public class Format {
}
