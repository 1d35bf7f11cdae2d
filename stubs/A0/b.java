// Stand-in for the media library's cue builder (obfuscated name): text and layout values, built into a cue by a().
package A0;

public final class b {
    public CharSequence a;
    public float e = -3.4028235E38f;
    public int f = Integer.MIN_VALUE;
    public int g = Integer.MIN_VALUE;
    public float h = -3.4028235E38f;
    public int j = Integer.MIN_VALUE;
    public float k = -3.4028235E38f;
    public float l = -3.4028235E38f;
    public int p = Integer.MIN_VALUE;

    public c_2 a() {
        return new c_2(a, null, null, null, e, f, g, h, Integer.MIN_VALUE, j, k, l, -3.4028235E38f, false,
                -16777216, p, 0.0f);
    }
}
