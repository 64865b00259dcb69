package compat.core;

import android.content.Context;

/**
 * Resolves an integer value for a named entry.
 */
public interface ProviderResolver {

    /**
     * Resolves the value for the named entry.
     *
     * @param context the Android component context
     * @param name the name of the entry to be resolved
     * @return the resolved value
     */
    int resolve(Context context, String name);

    /**
     * Resolves the value for the named entry, taking an extra flag.
     *
     * @param context the Android component context
     * @param name the name of the entry to be resolved
     * @param share the extra flag
     * @return the resolved value
     */
    int resolveWithFlag(Context context, String name, boolean share);
}
