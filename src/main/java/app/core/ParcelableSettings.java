/*
 * Writes a settings record into an Android Parcel as one object: seven fields, each tagged with
 * its own field number, placed between beginObject and finishObject.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSettings extends safeparcel.SafeParcelBase {

    public ClientInfo clientInfo;
    public String packageName;
    public String label;
    public FeatureEntry[] featureList;
    public ExtraEntry[] extras;
    public String[] scopes;
    public PermissionEntry[] permissions;

    /**
     * CREATOR, which Android uses to rebuild instances from a parcel, is a ParcelableFactory built
     * with the argument 14.
     */
    public static final Parcelable.Creator<ParcelableSettings> CREATOR = new ParcelableFactory(14);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObject returns the start position that finishObject needs to close the object; the
        // header argument is passed on as given.
        int start = ParcelWriter.beginObject(parcel, 20293);
        // Field numbers 2 to 8 tag the values in order, so changing any of them changes the
        // written layout; flags are passed through to nested parcelables.
        ParcelWriter.writeParcelable(parcel, 2, this.clientInfo, flags);
        ParcelWriter.writeString(parcel, 3, this.packageName);
        ParcelWriter.writeString(parcel, 4, this.label);
        ParcelWriter.writeTypedArray(parcel, 5, this.featureList, flags);
        ParcelWriter.writeTypedArray(parcel, 6, this.extras, flags);
        ParcelWriter.writeStringArray(parcel, 7, this.scopes);
        ParcelWriter.writeTypedArray(parcel, 8, this.permissions, flags);
        ParcelWriter.finishObject(parcel, start);
    }

}
