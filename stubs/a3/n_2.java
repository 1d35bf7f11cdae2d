// Stand-in for a library value holder (obfuscated name).
package a3;

public class n_2 {
    public Object a;
}
