// Stand-in for the media library's timed-text marker span (obfuscated name): marks text a cue must drop.
package H0;

public final class a_2 {
}
