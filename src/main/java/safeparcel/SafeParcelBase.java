package safeparcel;

/** A Parcelable written in the safe-parcel layout (app.core.ParcelWriter). */
public abstract class SafeParcelBase implements android.os.Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
