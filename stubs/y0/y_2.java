// Stand-in for ExoPlayer's media-period preparation state (obfuscated name).
package y0;

public class y_2 {
    // Prepared.
    public boolean f_2;
    // The preparation error.
    public Object a;
}
