// Stand-in for ExoPlayer's Loader.LoadErrorAction (obfuscated name).
package L0;

public class G_2 {
    public final int type;

    public G_2(int type) {
        this.type = type;
    }
}
