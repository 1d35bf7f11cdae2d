package app.orientation;

import app.platform.DeviceOrientation;

/**
 * The orientation names the Dart side reads.
 */
public final class OrientationSerializer {
    private OrientationSerializer() {}

    // The Dart names are the constant names: "PORTRAIT_UP", "PORTRAIT_DOWN", "LANDSCAPE_LEFT", "LANDSCAPE_RIGHT".
    public static String serialize(DeviceOrientation orientation) {
        return orientation.name();
    }
}
