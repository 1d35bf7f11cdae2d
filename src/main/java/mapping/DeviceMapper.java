package mapping;

import com.polidea.multiplatformbleadapter.Device;

/**
 * Builds the device record of a connection.
 */
public class DeviceMapper {
    public static Device map(c3.g device, e3.w_2 connection) {
        return new Device(device.a.getAddress(), device.a.getName());
    }
}
