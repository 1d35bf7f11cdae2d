// Stand-in for RxAndroidBle's client-state sources (obfuscated name j3.j_2): the adapter, its state changes and
// the location-services states.
package j3;

public class j_2 {
    public final AdapterWrapper a;
    public final g4.g b;
    public final g4.g c;

    public j_2(AdapterWrapper adapter, g4.g adapterStates, g4.g locationStates) {
        this.a = adapter;
        this.b = adapterStates;
        this.c = locationStates;
    }
}
