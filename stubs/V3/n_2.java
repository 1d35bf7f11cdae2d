// Stand-in: an empty marker type of the Flutter host (obfuscated name).
package V3;

public interface n_2 {
}
