/*
 * Wraps one ParcelableMap with an int id for writing to a Parcel: the id goes out as field 1 and
 * the map as field 2, with the caller's flags passed on for the map.
 */
package app.parcel;

import creators.ParcelableCreator;

import safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableHolder> CREATOR = new ParcelableCreator(3);
    public final int id;
    public final ParcelableMap map;

    public ParcelableHolder(ParcelableMap map) {
        // Defaults the id to 1, matching ParcelableEntry's two-argument constructor.
        this(1, map);
    }

    public ParcelableHolder(int id, ParcelableMap map) {
        this.id = id;
        this.map = map;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = com.bumptech.glide.c_2.T(20293, parcel);
        com.bumptech.glide.c_2.R(parcel, 1, 4);
        parcel.writeInt(this.id);
        com.bumptech.glide.c_2.L(parcel, 2, this.map, flags, false);
        com.bumptech.glide.c_2.U(header, parcel);
    }
}
