/*
 * Lazily creates one process-wide DownloadFilter and returns it. Creation and reads are serialized
 * on the INSTANCE lock.
 */
package storage;

import download.DownloadFilter;

import android.content.Context;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();

    public DownloadFilter database = null;

    // Returns the shared instance, creating it on first use
    public static DownloadFilter getInstance(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.database == null) {
                // The application context is preferred so the shared object does not hold on to a
                // caller's activity. The given context is used when that is null.
                Context appContext = context.getApplicationContext() != null 
                                     ? context.getApplicationContext() 
                                     : context;
                INSTANCE.database = new DownloadFilter(appContext, 1);
            }
            return INSTANCE.database;
        }
    }
}
