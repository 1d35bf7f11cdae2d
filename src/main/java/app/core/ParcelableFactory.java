/*
 * Parcelable creator for this package's safe-parcel types, switching on kind in each call. Kind 14
 * walks the outer object's fields by id and fills a ParcelableSettings. Kinds 15 to 17, and every
 * kind outside 14 to 17, skip the whole body and return an empty instance, which matches writers
 * that emit only a header and a size. newArray picks the array type by the same kind.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the safe-parcel objects of this package back, chosen by kind: 14 ParcelableSettings,
 * 15 ClientInfo, 16 FeatureEntry, 17 ExtraEntry, 18 PermissionEntry.
 */
public class ParcelableFactory implements Parcelable.Creator {
    private final int kind;

    public ParcelableFactory(int kind) {
        this.kind = kind;
    }

    /** Reads a field or object header; returns {id, size} with the position at the body. */
    private static int[] readHeader(Parcel p) {
        int header = p.readInt();
        // A header whose high 16 bits are all ones carries its size in the next int; otherwise the
        // size is packed into the high half. Example: 0xFFFF0003 gives id 3 and reads the size
        // from the following int, while 0x00080005 gives id 5 and size 8.
        int size = (header & 0xFFFF0000) == 0xFFFF0000 ? p.readInt() : header >>> 16;
        return new int[] {header & 0xFFFF, size};
    }

    @Override
    public Object createFromParcel(Parcel p) {
        int[] object = readHeader(p);
        // end comes from the header size, so the reader can always land after the object whatever
        // it reads inside.
        int end = p.dataPosition() + object[1];
        if (kind != 14) {
            // Kinds other than 14 jump past the body without reading any fields.
            p.setDataPosition(end);
            switch (kind) {
                case 15: return new ClientInfo();
                case 16: return new FeatureEntry();
                case 17: return new ExtraEntry();
                // Any kind outside 14 to 17, including 18, yields a PermissionEntry.
                default: return new PermissionEntry();
            }
        }
        ParcelableSettings settings = new ParcelableSettings();
        // After each field the position is forced to that field's end. This way an unknown id, or
        // a reader that consumes fewer bytes, cannot misalign the next header.
        while (p.dataPosition() < end) {
            int[] field = readHeader(p);
            int fieldEnd = p.dataPosition() + field[1];
            switch (field[0]) {
                // Field 2 is a nested object with its own header; ClientInfo's creator reads that
                // header and skips the body.
                case 2: settings.clientInfo = (ClientInfo) ClientInfo.CREATOR.createFromParcel(p); break;
                case 3: settings.packageName = p.readString(); break;
                case 4: settings.label = p.readString(); break;
                // createTypedArray reads a count, then a nonzero marker before each element. The
                // cast holds because the kind 16 creator's newArray builds a FeatureEntry[].
                case 5: settings.featureList = (FeatureEntry[]) p.createTypedArray(FeatureEntry.CREATOR); break;
                case 6: settings.extras = (ExtraEntry[]) p.createTypedArray(ExtraEntry.CREATOR); break;
                case 7: settings.scopes = p.createStringArray(); break;
                case 8: settings.permissions = (PermissionEntry[]) p.createTypedArray(PermissionEntry.CREATOR); break;
                default: break;
            }
            p.setDataPosition(fieldEnd);
        }
        // Leaves the position exactly at the object's end, even if the last field read past it.
        p.setDataPosition(end);
        return settings;
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 14: return new ParcelableSettings[size];
            case 15: return new ClientInfo[size];
            case 16: return new FeatureEntry[size];
            case 17: return new ExtraEntry[size];
            default: return new PermissionEntry[size];
        }
    }
}
