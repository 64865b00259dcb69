/*
 * Builds a two-way lookup between string names and int ids from a list of ParcelableEntry objects,
 * and writes it to a Parcel as an int code plus a list of entries rebuilt from the name-to-id
 * side.
 */
package app.parcel;

import creators.ParcelableCreator;

import safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class ParcelableMap extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableMap> CREATOR = new ParcelableCreator(4);
    public final int code;
    public final HashMap nameToId;
    public final SparseArray idToName;


    /**
     * Each list element must be a ParcelableEntry or the cast throws; an empty list leaves both
     * maps empty. Later entries overwrite earlier ones per key in each map, so the entries ("a",1)
     * then ("b",1) give nameToId a→1 and b→1, but idToName only 1→"b".
     */
    public ParcelableMap(ArrayList arrayList, int code) {
        this.code = code;
        this.nameToId = new HashMap();
        this.idToName = new SparseArray();
        int size = arrayList.size();
        for (int i = 0; i < size; ++i) {
            ParcelableEntry parcelableEntry;
            parcelableEntry = (ParcelableEntry) arrayList.get(i);
            String string = parcelableEntry.key;
            int value = parcelableEntry.value;
            this.nameToId.put(string, value);
            this.idToName.put(value, string);
        }
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = com.bumptech.glide.c_2.T(20293, parcel);
        int field = 1;
        com.bumptech.glide.c_2.R(parcel, field, 4);
        parcel.writeInt(this.code);
        ArrayList entries = new ArrayList();
        HashMap ids = this.nameToId;
        // Only nameToId is written, in HashMap iteration order, and each rebuilt entry has id 1
        // whatever id the source entries had.
        for (String name : (Set<String>) ids.keySet()) {
            entries.add(new ParcelableEntry(name, ((Integer) ids.get(name)).intValue()));
        }

        com.bumptech.glide.c_2.Q(parcel, 2, entries, false);
        com.bumptech.glide.c_2.U(header, parcel);
    }
}
