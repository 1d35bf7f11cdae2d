package tostring;

/** One value in a to-string builder's list. */
public class ValueNode {
    public ValueNode next;
    public Object value;

    public ValueNode(int unused, byte unusedFlags) {
    }
}
