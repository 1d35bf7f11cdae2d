// Stand-in for RxAndroidBle's RxBleDeviceServices (obfuscated name a3.w_2): the discovered GATT services.
package a3;

import java.util.List;

public final class w_2 {
    public final List a;

    public w_2(List services) {
        this.a = services;
    }
}
