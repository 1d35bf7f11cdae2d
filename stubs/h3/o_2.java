// Stand-in for RxAndroidBle's scan setup (obfuscated name h3.o_2): a scheduler and two transformers.
package h3;

public class o_2 {
    public final g4.p_2 a;
    public final g4.j_2 b;
    public final g4.j_2 c;

    public o_2(g4.p_2 scheduler, g4.j_2 first, g4.j_2 second) {
        this.a = scheduler;
        this.b = first;
        this.c = second;
    }
}
