// Stand-in for media3's Player: only its listener interface is used.
package androidx.media3.common;

public interface Player {
    interface Listener {
        default void onTracksChanged(Tracks tracks) {
        }

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onEvents(Player player) {
        }
    }
}
