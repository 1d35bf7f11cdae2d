package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** One feature of ParcelableSettings (field 5). Written as an empty safe-parcel object. */
public class FeatureEntry extends safeparcel.SafeParcelBase {
    public static final Parcelable.Creator CREATOR = new ParcelableFactory(16);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishObject(parcel, ParcelWriter.beginObject(parcel, 20293));
    }
}
