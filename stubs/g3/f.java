// Stand-in for an RxAndroidBle value holder (obfuscated name g3.f).
package g3;

public class f {
    public Object a;
}
