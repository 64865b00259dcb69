/*
 * Carries two strings across a binder as a Parcelable, written as fields 1 and 2. Its CREATOR
 * comes from the same factory class as IntParcelable's, with selector 14 instead of 15.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;

public final class StringPairParcelable extends BaseParcelable {
    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new com.google.android.gms.common.internal.A_2(14);
    public final String first;
    public final String second;

    /**
     * Neither argument is checked, so either field may hold null.
     */
    public StringPairParcelable(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Both strings are written between the opening call and the closing call that receives its
        // returned position, first as field 1 and second as field 2, each with false passed
        // alongside.
        int headerPosition = com.bumptech.glide.c_2.T(20293, parcel);
        com.bumptech.glide.c_2.M(parcel, 1, this.first, false);
        com.bumptech.glide.c_2.M(parcel, 2, this.second, false);
        com.bumptech.glide.c_2.U(headerPosition, parcel);
    }
}
