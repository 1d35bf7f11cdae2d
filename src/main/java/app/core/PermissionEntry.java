package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** One permission of ParcelableSettings (field 8). Written as an empty safe-parcel object. */
public class PermissionEntry extends safeparcel.SafeParcelBase {
    public static final Parcelable.Creator CREATOR = new ParcelableFactory(18);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishObject(parcel, ParcelWriter.beginObject(parcel, 20293));
    }
}
