/*
 * Value record of one device found on the local network: IP address, hardware address, name and a
 * reachable flag, all fixed at construction.
 */
package lan;

/** One device found on the local network. */
public class LanDevice {
    public final String ipAddress;
    public final String hardwareAddress;
    public final String deviceName;
    public final boolean reachable;

    public LanDevice(String ipAddress, String hardwareAddress, String deviceName, boolean reachable) {
        this.ipAddress = ipAddress;
        this.hardwareAddress = hardwareAddress;
        this.deviceName = deviceName;
        this.reachable = reachable;
    }
}
