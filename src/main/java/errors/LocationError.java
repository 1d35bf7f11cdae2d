/*
 * Two location errors, each pairing a code string with a readable description.
 */
package errors;

/** Location errors; toString() is the error code sent to Dart. */
public enum LocationError {
    errorWhileAcquiringPosition("ERROR_WHILE_ACQUIRING_POSITION",
            "An unexpected error occurred while trying to acquire the device's position."),
    locationServicesDisabled("LOCATION_SERVICES_DISABLED",
            "Location services are disabled. To receive location updates the location services should be enabled.");

    private final String code;
    private final String description;

    LocationError(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String description() {
        return description;
    }

    @Override
    public String toString() {
        // toString gives the code rather than the constant name, so name() returns
        // errorWhileAcquiringPosition while toString returns ERROR_WHILE_ACQUIRING_POSITION.
        return code;
    }
}
