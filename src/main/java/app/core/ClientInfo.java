package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** The client description inside ParcelableSettings (field 2). Written as an empty safe-parcel object. */
public class ClientInfo extends safeparcel.SafeParcelBase {
    public static final Parcelable.Creator CREATOR = new ParcelableFactory(15);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishObject(parcel, ParcelWriter.beginObject(parcel, 20293));
    }
}
