// Stand-in for RxAndroidBle's BleAdapterState (obfuscated name a3.o_2): c is on, d is off; a tells if usable.
package a3;

public final class o_2 {
    public static final o_2 c = new o_2(true);
    public static final o_2 d = new o_2(false);

    public final boolean a;

    private o_2(boolean usable) {
        this.a = usable;
    }
}
