/*
 * Produces a CounterState from a context, a timestamp file name and a ProviderResolver.
 */
package compat.core;

import android.content.Context;

public interface Resolver {
  CounterState resolveCounters(Context appContext, String timestampFileName, ProviderResolver providerResolver);
}
