// Stand-in for a library activity accessor (obfuscated name).
package t3;

import android.app.Activity;

public interface a_2 {
    Activity j();

    void x(d_2 listener);
}
