/*
 * Holds sign-in settings copied from an ItemSelectionListener: primary becomes the forceRefresh
 * flag and secondary the server client id. DEFAULT_SIGN_IN is built once, at class initialization,
 * with primary set to FALSE.
 */
package app.auth;

import app.support.ItemSelectionListener;

import com.google.android.gms.common.internal.D_2;

import java.util.Arrays;

public final class SignInOptions implements com.google.android.gms.common.api.e_2 { 

	public final boolean forceRefresh;
	public final String serverClientId;

	public static final SignInOptions DEFAULT_SIGN_IN;

	static {
		ItemSelectionListener defaults = new ItemSelectionListener(1, false);
		defaults.primary = Boolean.FALSE;
		DEFAULT_SIGN_IN = new SignInOptions(defaults);
	}

	public SignInOptions(ItemSelectionListener config) {
		// primary must hold a non-null Boolean, or unboxing throws NullPointerException. secondary
		// must be a String or null, or the cast fails.
		this.forceRefresh = (Boolean)config.primary;
		this.serverClientId = (String)config.secondary;
	}

	public final boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof SignInOptions)) return false;
		SignInOptions other = (SignInOptions)obj;
		if (D_2.l(null, null)) {
			return forceRefresh == other.forceRefresh && D_2.l(serverClientId, other.serverClientId);
		}
		return false;
	}

	public final int hashCode() {
		return Arrays.hashCode(new Object[]{ null, Boolean.valueOf(this.forceRefresh), this.serverClientId });
	}
}
