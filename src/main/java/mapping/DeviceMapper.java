package mapping;

import com.polidea.multiplatformbleadapter.s_2;

/**
 * Builds the device record of a connection.
 */
public class DeviceMapper {
    public static s_2 map(c3.g device, e3.w_2 connection) {
        return new s_2(device.a.getAddress(), device.a.getName());
    }
}
