/*
 * A value type with no state: any two instances are equal, hashCode returns one constant to match,
 * and toString returns a fixed description string.
 */
package app.registry;

public final class LoggingOptions {
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LoggingOptions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1269983555;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=vision-common, enableFirelog=true, firelogEventType=1}";
    }
}
