// Stand-in for RxAndroidBle's RxBleConnection (obfuscated name e3.w_2): its operation queue and connection data.
package e3;

public class w_2 {
    public final i3.f a;
    public final g3.j_2 d;

    public w_2(i3.f queue, g3.j_2 data) {
        this.a = queue;
        this.d = data;
    }
}
