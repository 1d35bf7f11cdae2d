// Stand-in for the media library's cue builder (obfuscated name): text and layout values, built into a cue by a().
package A0;

import android.graphics.Color;

public final class b {
    public CharSequence a;
    public float e = -Float.MAX_VALUE;
    public int f = Integer.MIN_VALUE;
    public int g = Integer.MIN_VALUE;
    public float h = -Float.MAX_VALUE;
    public int j = Integer.MIN_VALUE;
    public float k = -Float.MAX_VALUE;
    public float l = -Float.MAX_VALUE;
    public int p = Integer.MIN_VALUE;

    public c_2 a() {
        return new c_2(a, null, null, null, e, f, g, h, Integer.MIN_VALUE, j, k, l, -Float.MAX_VALUE, false,
                Color.BLACK, p, 0.0f);
    }
}
