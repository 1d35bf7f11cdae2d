// Stand-in for ML Kit's internal barcode source interface (obfuscated name): the values of one detected barcode.
package q2;

import android.graphics.Point;
import android.graphics.Rect;

public interface a_2 {
    String f();

    Rect e();

    int i();

    int getFormat();

    byte[] s();

    J.k_2 n();

    J.k_2 g();

    p2.b c();

    p2.c_2 v();

    p2.e a();

    S2.b z();

    p2.d_2 w();

    F2.a_2 k();

    F2.a_2 getUrl();

    Point[] t();

    String p();
}
