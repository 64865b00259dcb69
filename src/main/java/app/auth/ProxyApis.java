/*
 * Builds the proxy API descriptor once, at class initialization, from a new client key and an
 * AuthClientBuilder of kind 2.
 */
package app.auth;

import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i;
import com.google.android.gms.internal.auth.zzbt;

public abstract class ProxyApis {

	public static final i proxyApi;

	static {
		h_2 clientKey = new h_2();
		AuthClientBuilder clientBuilder = new AuthClientBuilder(2);
		proxyApi = new i("Auth.PROXY_API", clientBuilder, clientKey);
		new zzbt();
	}
}
