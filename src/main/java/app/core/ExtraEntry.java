package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** One extra of ParcelableSettings (field 6). Written as an empty safe-parcel object. */
public class ExtraEntry extends safeparcel.SafeParcelBase {
    public static final Parcelable.Creator CREATOR = new ParcelableFactory(17);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishObject(parcel, ParcelWriter.beginObject(parcel, 20293));
    }
}
