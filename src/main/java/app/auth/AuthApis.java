package app.auth;

import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i;

public abstract class AuthApis {

	public static final i googleSignInApi;

	static {
		h_2 clientKey = new h_2();
		AuthClientBuilder clientBuilder = new AuthClientBuilder(1);
		// Reading the proxy API makes sure its class is initialized first.
		i proxyApi = ProxyApis.proxyApi;
		// Registered as "Auth.GOOGLE_SIGN_IN_API"; builder kind 1 separates it from the proxy
		// API's kind 2.
		googleSignInApi = new i("Auth.GOOGLE_SIGN_IN_API", clientBuilder, clientKey);
	}
}
