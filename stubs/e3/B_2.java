// Stand-in for RxAndroidBle's ServiceDiscoveryManager (obfuscated name e3.B_2): the queue and connection data.
package e3;

public class B_2 {
    public final i3.f a;
    public final g3.j_2 c;

    public B_2(i3.f queue, g3.j_2 data) {
        this.a = queue;
        this.c = data;
    }
}
