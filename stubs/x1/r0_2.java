// Stand-in for Guava's ArrayList value supplier (obfuscated name).
package x1;

import java.util.ArrayList;
import java.util.List;

public class r0_2 {
    public List get() {
        return new ArrayList();
    }
}
