// OUT OF THE BUILD. Library copies moved unchanged out of BibleData.java (R8 merged them into it):
// buildComponent() is the datatransport Dagger component builder (DaggerTransportRuntimeComponent),
// create(SourceRegistry) a library factory method; no app screen reaches either.
package app.bible;

import app.receiver.SourceSet;
import callback.CombinedFactory;
import callback.ListUpdateCallback;
import data.DataSet;
import decor.DecorViewHelper;
import download.DownloadFilter;
import holder.HolderFactory;
import lazy.ScopedProvider;
import reading.AnswerSet;
import reading.ItemSelectionListener;
import reading.ReadingViewModelFactory;
import refresh.ListRefreshCallback;
import supply.ValueSupplier;

import sources.ContextSource;
import sources.Source;
import sources.SourceFactory;
import sources.SourceRegistry;

/**
 * Acts as the SourceFactory whose create hands out a source over the class's context, and
 * assembles a BibleComponent graph from that same context.
 */
public final class BibleData implements SourceFactory {

    /**
     * Needs the context to be set: with a null context nothing is built and an
     * IllegalStateException naming Context is thrown. Otherwise every provider below is derived
     * from contextHolder, so that assignment has to come first.
     */
    public BibleComponent buildComponent() {
        if (this.context != null) {
            BibleComponent obj = new BibleComponent();
            obj.sourceProvider = ScopedProvider.of(BookmarkListFragment.INSTANCE);
            obj.contextHolder = new DownloadFilter((Object) this.context, 13);
            ListUpdateCallback callback = new ListUpdateCallback(obj.contextHolder, 11);
            obj.databaseProvider = ScopedProvider.of(new ReadingViewModelFactory(10, obj.contextHolder, callback));
            obj.cacheProvider = new ListRefreshCallback(obj.contextHolder, 20);
            ValueSupplier holderProvider = ScopedProvider.of(new HolderFactory(obj.contextHolder, 16));
            // quizProvider is built from cacheProvider and the holder provider, and is then passed
            // into several slots of the three sets below, so it must be assigned before any of
            // them.
            obj.quizProvider = ScopedProvider.of(new ItemSelectionListener(obj.cacheProvider, holderProvider, 12, false));
            DecorViewHelper helper = new DecorViewHelper(15);
            CombinedFactory factory = new CombinedFactory(obj.contextHolder, obj.quizProvider, helper, 9);
            SourceSet sourceSet = new SourceSet(obj.sourceProvider, obj.databaseProvider, factory, obj.quizProvider, obj.quizProvider);
            DataSet dataSet = new DataSet(obj.contextHolder, obj.databaseProvider, obj.quizProvider, factory, obj.sourceProvider, obj.quizProvider, obj.quizProvider);
            AnswerSet answerSet = new AnswerSet(obj.sourceProvider, obj.quizProvider, factory, obj.quizProvider);
            // The repository provider combines the three sets built just above, which is why they
            // are created first. The component is returned with sourceProvider, contextHolder,
            // databaseProvider, cacheProvider, quizProvider and repositoryProvider all set.
            obj.repositoryProvider = ScopedProvider.of(new CombinedFactory(sourceSet, dataSet, answerSet, 7));
            return obj;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    @Override
    public Source create(SourceRegistry id) {
        // Each call returns a fresh ContextSource over the class's context. The registry argument
        // is not read, so every id gets the same kind of source.
        return new ContextSource(this.context, 0);
    }

}
