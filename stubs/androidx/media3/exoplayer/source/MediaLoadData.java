// Stand-in for media3 MediaLoadData (a value type; no member is used).
package androidx.media3.exoplayer.source;

public class MediaLoadData {
}
