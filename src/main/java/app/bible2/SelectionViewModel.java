package app.bible2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.versions.Dispatcher;

/**
 * The passage selector's selection. It is the app-wide LiveData that the plan reader observes, so
 * the passage chosen here opens there once the selector closes.
 */
public class SelectionViewModel extends ViewModel {
    /**
     * Every instance returns the same LiveData, so the selection outlives this ViewModel.
     */
    public final MutableLiveData<BookSelection> selection = shared();

    public static MutableLiveData<BookSelection> shared() {
        if (Dispatcher.instance == null) {
            Dispatcher.instance = new Dispatcher(13);
        }
        // This cast is unchecked: target must hold a MutableLiveData of BookSelection.
        return (MutableLiveData<BookSelection>) Dispatcher.instance.target;
    }
}
