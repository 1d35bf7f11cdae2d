/*
 * Drop reasons with stable integer codes, which the event store keeps in its reason column.
 */
package metrics;

/** Why events were dropped; number() is the stored code. */
public enum DropReason {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    private final int number;

    DropReason(int number) {
        this.number = number;
    }

    public int number() {
        return number;
    }

    /**
     * A linear scan over values(); an unknown code such as 9 falls back to REASON_UNKNOWN instead
     * of failing.
     */
    public static DropReason forNumber(int number) {
        for (DropReason r : values()) {
            if (r.number == number) {
                return r;
            }
        }
        return REASON_UNKNOWN;
    }
}
