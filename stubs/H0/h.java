// Stand-in for the media library's timed-text region (obfuscated name): where and how large a region's cues are.
package H0;

public final class h {
    public final String a;
    public final float b;
    public final float c;
    public final int d;
    public final int e;
    public final float f;
    public final float g;
    public final int h;
    public final float i;
    public final int j;

    public h(String id, float position, float line, int lineType, int lineAnchor, float width, float height,
             int textSizeType, float textSize, int verticalType) {
        this.a = id;
        this.b = position;
        this.c = line;
        this.d = lineType;
        this.e = lineAnchor;
        this.f = width;
        this.g = height;
        this.h = textSizeType;
        this.i = textSize;
        this.j = verticalType;
    }
}
