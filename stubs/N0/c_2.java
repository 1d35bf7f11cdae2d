// Stand-in for the ML Kit calendar date-time value (obfuscated name).
package N0;

public class c_2 {
    public final String rawValue;
    public final int kind;

    public c_2(String rawValue, int kind) {
        this.rawValue = rawValue;
        this.kind = kind;
    }
}
