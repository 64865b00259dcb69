/*
 * Carries a single int across a binder as a Parcelable, for example as the argument of
 * AdManager.setAdSize.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;

public final class IntParcelable extends BaseParcelable {
    public static final Parcelable.Creator<IntParcelable> CREATOR = new com.google.android.gms.common.internal.A_2(15);
    public final int value;

    public IntParcelable(int i) {
        this.value = i;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position from the opening call is handed to the closing call, so field id 2 and its
        // int must be written between the two calls.
        int headerPosition = com.bumptech.glide.c_2.T(20293, parcel);
        com.bumptech.glide.c_2.R(parcel, 2, 4);
        parcel.writeInt(this.value);
        com.bumptech.glide.c_2.U(headerPosition, parcel);
    }
}
