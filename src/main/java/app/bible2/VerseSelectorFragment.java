package app.bible2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.bible.BibleData;
import app.bible.ui.ChapterItem;

import java.util.ArrayList;

/**
 * Last page of the passage selector: the verse numbers of the chosen chapter. A tap posts the
 * passage (GridItemClickListener, verse mode) and closes the selector.
 */
public class VerseSelectorFragment extends Fragment {
    public SelectionViewModel store;
    public GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131427430, container, false);
        store = new ViewModelProvider(requireActivity()).get(SelectionViewModel.class);
        gridView = (GridView) root.findViewById(2131231158);
        return root;
    }

    /** The grid is rebuilt each time the page shows, since the chapter may have changed. */
    @Override
    public void onResume() {
        super.onResume();
        String version = requireContext().getSharedPreferences("bookVersion", Context.MODE_PRIVATE).getString("version", "kjv");
        BibleData data = new BibleData(requireContext());
        int count = 0;
        try {
            count = data.loadVerses(data.getBookNumberFromAll(SelectorState.book), String.valueOf(SelectorState.chapter), version).size();
        } catch (Exception ignored) {
        }
        ArrayList<ChapterItem> items = new ArrayList<>();
        for (int i = 1; i <= count; i++) items.add(new ChapterItem(String.valueOf(i)));
        gridView.setAdapter(new ChapterAdapter(this, requireContext(), items, 1));
    }
}
