/*
 * Holds six public provider fields that other code fills in. close() gets quizProvider's value and
 * casts it to DatabaseStore before closing it, so that field must be set and must supply a
 * DatabaseStore, or close() throws.
 */
package app.bible;

import download.DownloadFilter;
import refresh.ListRefreshCallback;
import store.DatabaseStore;
import store.Store;
import supply.ValueSupplier;

import java.io.Closeable;

public final class BibleComponent implements Closeable {
    public ValueSupplier sourceProvider;
    public DownloadFilter contextHolder;
    public ValueSupplier databaseProvider;
    public ListRefreshCallback cacheProvider;
    public ValueSupplier quizProvider;
    public ValueSupplier repositoryProvider;

    @Override
    public void close() {
        DatabaseStore database = (DatabaseStore) ((Store) quizProvider.get());
        database.close();
    }
}
