// Stand-in for media3 Tracks (a value type; no member is used).
package androidx.media3.common;

public class Tracks {
}
