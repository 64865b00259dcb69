/*
 * Wraps a Bundle as an options value that is compared by its content, not by identity. EMPTY is
 * one shared instance around a new empty Bundle. Two instances are equal when their sizes match
 * and every key of this bundle is also in the other, with a value that D_2.l accepts.
 */
package app.auth;

import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.gms.common.internal.D_2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public final class BundleOptions implements com.google.android.gms.common.api.e_2 { 

	public final Bundle bundle;

	public static final BundleOptions EMPTY = new BundleOptions(new Bundle()); 

	public BundleOptions(Bundle bundle) {
		this.bundle = bundle;
	}

	public final boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof BundleOptions)) return false;
		Bundle bundle = ((BundleOptions)obj).bundle;
		Bundle bundle2 = this.bundle;
		// A null bundle equals only another null bundle, so null against an empty bundle gives
		// false.
		if (bundle2 == null || bundle == null) return bundle2 == bundle;
		if (bundle2.size() != bundle.size()) return false;

		for (String key : bundle2.keySet()) {
			if (!bundle.containsKey(key)) return false;

			if (!D_2.l(bundle2.get(key), bundle.get(key))) return false;
		}
		return true;
	}

	public final int hashCode() {
		// Equal options hold the same keys, so the key set gives equal hash codes.
		return Arrays.hashCode(new Object[] { this.bundle == null ? null : this.bundle.keySet() });
	}
}
