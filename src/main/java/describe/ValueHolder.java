package describe;

/** One value in the list of a to-string helper (com.it_nomads...ciphers.d_2). */
public class ValueHolder extends tostring.ValueNode {
    public ValueHolder(int unused) {
        super(unused, (byte) 0);
    }
}
