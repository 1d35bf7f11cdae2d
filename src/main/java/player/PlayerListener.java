package player;

import app.video.VideoSize;
import cues.CueGroupData;

/** Listens to player events; every method defaults to doing nothing. */
public interface PlayerListener {
    default void onUpdate(PlayerUpdate update) {
    }

    default void onCues(CueGroupData cues) {
    }

    default void onDeviceDetails(DeviceDetails details) {
    }

    default void onVideoSize(VideoSize size) {
    }
}
