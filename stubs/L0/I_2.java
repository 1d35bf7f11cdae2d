// Stand-in for ExoPlayer's Loader.Loadable (obfuscated name).
package L0;

public interface I_2 {
}
