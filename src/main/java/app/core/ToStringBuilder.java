/*
 * Joins the values of the nodes linked after the head sentinel into "className{a, b}"; with no
 * nodes it gives "className{}".
 */
package app.core;

/** Builds "ClassName{value, value}" from a list of tostring.ValueNode after the head node. */
public final class ToStringBuilder {
    private final String className;
    private final tostring.ValueNode head = new tostring.ValueNode(0, (byte) 0);
    /**
     * Starts at the head sentinel, so the chain is empty until a node is linked after it.
     */
    public Object tail = head;

    public ToStringBuilder(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(className).append('{');
        String separator = "";
        for (tostring.ValueNode node = head.next; node != null; node = node.next) {
            out.append(separator).append(node.value);
            separator = ", ";
        }
        return out.append('}').toString();
    }
}
