package position;

import android.location.Location;

import errors.LocationError;

/** Receives positions (null when none is known) or a location error. */
public interface PositionCallback {
    void onPosition(Location location);

    void onError(LocationError error);
}
