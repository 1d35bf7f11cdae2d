/*
 * Wraps a framework location request. The constructor makes a single listener that passes each
 * location to the callback. requestUpdates registers that listener with the LocationManager for
 * the fixed provider, delivering on the context's main executor.
 */
package updates;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationRequest;

import position.PositionCallback;

/** Requests location updates from the framework and forwards each location to its callback. */
public class LocationClient {
    public LocationRequest request;
    private final Context context;
    private final String provider;
    private final PositionCallback callback;
    private final LocationListener listener;

    public LocationClient(Context context, String provider, LocationRequest request, PositionCallback callback) {
        this.context = context;
        this.provider = provider;
        this.request = request;
        this.callback = callback;
        // The same listener instance is passed on every requestUpdates call.
        this.listener = location -> this.callback.onPosition(location);
    }

    public void requestUpdates(LocationRequest r) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(provider, r, context.getMainExecutor(), listener);
    }
}
