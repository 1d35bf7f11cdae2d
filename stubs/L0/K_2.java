// Stand-in for ExoPlayer's Loader (obfuscated name): its load-error actions.
package L0;

public class K_2 {
    // Do not retry the failed load.
    public static final G_2 e = new G_2(2);
}
