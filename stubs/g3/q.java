// Stand-in for RxAndroidBle's TimeoutConfiguration (obfuscated name g3.q).
package g3;

import java.util.concurrent.TimeUnit;

public class q {
    public final long a;
    public final TimeUnit b;
    public final g4.p_2 c;

    public q(long timeout, TimeUnit unit, g4.p_2 scheduler) {
        this.a = timeout;
        this.b = unit;
        this.c = scheduler;
    }
}
