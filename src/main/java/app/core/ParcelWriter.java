package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the safe-parcel layout: an object or a field is a header int (0xFFFF0000 | id), a size int
 * patched in when the body is done, then the body. A null field is left out.
 */
public final class ParcelWriter {

    /** Opens an object (headerId 20293); returns the body start for finishObject. */
    public static int beginObject(Parcel p, int headerId) {
        return beginField(p, headerId);
    }

    public static void finishObject(Parcel p, int start) {
        finishField(p, start);
    }

    private static int beginField(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    private static void finishField(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void writeParcelable(Parcel p, int id, Parcelable v, int flags) {
        if (v == null) {
            return;
        }
        int start = beginField(p, id);
        v.writeToParcel(p, flags);
        finishField(p, start);
    }

    public static void writeString(Parcel p, int id, String v) {
        if (v == null) {
            return;
        }
        int start = beginField(p, id);
        p.writeString(v);
        finishField(p, start);
    }

    public static void writeStringArray(Parcel p, int id, String[] v) {
        if (v == null) {
            return;
        }
        int start = beginField(p, id);
        p.writeStringArray(v);
        finishField(p, start);
    }

    /** Count, then per element 0 for null or its size followed by the element (Parcel.createTypedArray reads it). */
    public static void writeTypedArray(Parcel p, int id, Parcelable[] v, int flags) {
        if (v == null) {
            return;
        }
        int start = beginField(p, id);
        p.writeInt(v.length);
        for (Parcelable element : v) {
            if (element == null) {
                p.writeInt(0);
            } else {
                int sizeAt = p.dataPosition();
                p.writeInt(1);
                int elementStart = p.dataPosition();
                element.writeToParcel(p, flags);
                int end = p.dataPosition();
                p.setDataPosition(sizeAt);
                p.writeInt(end - elementStart);
                p.setDataPosition(end);
            }
        }
        finishField(p, start);
    }
}
