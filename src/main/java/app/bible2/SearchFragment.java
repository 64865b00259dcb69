/*
 * Builds a vertical screen in code, with no layout file: a single-line search box above a
 * RecyclerView of book names that takes the remaining height. Each onCreateView creates a new
 * adapter and a SearchTextWatcher that is given this fragment.
 */
package app.bible2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reading.handlers.PlanDatabase;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * First page of the passage selector: the books of the Bible with a search field that filters
 * them as the user types.
 */
public class SearchFragment extends Fragment {
    public String query = "";
    /**
     * Starts as the 66 names of PlanDatabase.BOOKS in canonical order.
     */
    public final ArrayList<String> items = new ArrayList<>(Arrays.asList(PlanDatabase.BOOKS));
    /**
     * The adapter receives this list object itself, not a copy made here.
     */
    public final ArrayList<String> filtered = new ArrayList<>(items);
    public ReadingPlanListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(requireContext());
        search.setHint("Search book");
        search.setSingleLine(true);
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // query is passed by its current value, empty at first, so assigning a new string to the
        // field later does not change what this adapter holds.
        adapter = new ReadingPlanListAdapter(query, filtered);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        search.addTextChangedListener(new SearchTextWatcher(this));
        return root;
    }
}
