/*
 * Holds a location-settings check outcome: whether GPS and network location are usable, inside a
 * result.
 */
package settings;

/** The answer of a location-settings check. */
public class SettingsResponse {
    public static final class States {
        public boolean gpsUsable;
        public boolean networkUsable;
    }

    public static final class Result {
        public States states;
    }

    public final Result settingsResult = new Result();
}
