// Stand-in for media3 DecoderReuseEvaluation (a value type; no member is used).
package androidx.media3.exoplayer;

public class DecoderReuseEvaluation {
}
