package player;

/** The playback device: playback type and volume range. */
public class DeviceDetails {
    public final int playbackType;
    public final int minVolume;
    public final int maxVolume;

    public DeviceDetails(int playbackType, int minVolume, int maxVolume) {
        this.playbackType = playbackType;
        this.minVolume = minVolume;
        this.maxVolume = maxVolume;
    }
}
