/*
 * Holds a string key, an int value and an int id, and writes them to a Parcel as numbered fields 1
 * (id), 2 (key) and 3 (value), in that order.
 */
package app.parcel;

import creators.ParcelableCreator;

import safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableEntry> CREATOR = new ParcelableCreator(5);
    public final String key;
    public final int value;
    public final int id;

    public ParcelableEntry(int id, String key, int value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    /**
     * ParcelableMap uses this form when writing, so every entry it writes carries id 1.
     */
    public ParcelableEntry(String key, int value) {
        this.id = 1;
        this.key = key;
        this.value = value;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is passed to the closing call on the last line, so every field
        // write must stay between these two calls.
        int header = com.bumptech.glide.c_2.T(20293, parcel);
        com.bumptech.glide.c_2.R(parcel, 1, 4);
        parcel.writeInt(this.id);
        com.bumptech.glide.c_2.M(parcel, 2, this.key, false);
        com.bumptech.glide.c_2.R(parcel, 3, 4);
        parcel.writeInt(this.value);
        com.bumptech.glide.c_2.U(header, parcel);
    }
}
