/*
 * Shows the user's notes in a RecyclerView, with an empty-state layout, a notes search field and
 * an add form opened as a fragment. onCreate starts a BibleLoadTask with code 5, and onResume
 * starts it again on every resume after the first. The add action hides the list and empty view
 * and attaches NoteFormFragment in note_container. closeNoteFragment removes it, rebuilds the
 * adapter over notes and picks the empty view's visibility. The fragmentOpen, fragmentManager and
 * noteFragment fields carry that state from the add to the close, so a close must follow an add.
 */
package com.dalvitra.bible;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.dispatch.InsetsListener;

import app.bible.ui.NoteFormFragment;
import app.bible.ui.BibleLoadTask;
import app.bible.ui.NotesAdapterHolder;
import app.bible.ui.SearchQueryListener;

import androidx.core.view.WindowCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NotesList extends AppCompatActivity {

    /**
     * Raw list handed to each new adapter; closeNoteFragment checks its size to decide whether the
     * empty layout shows.
     */
    public List notes;


    public NotesAdapterHolder adapter;
    public RecyclerView recyclerView;
    public ConstraintLayout emptyView;
    /**
     * Set true by the first setupRecyclerView call and never set back to false in this class.
     */
    public boolean adapterReady=false;
    public NoteFormFragment noteFragment;
    /**
     * True from the moment the form fragment is added until closeNoteFragment runs, so further
     * taps on the add action add nothing.
     */
    public boolean fragmentOpen;
    public FragmentManager fragmentManager;
    /**
     * Lets onResume skip the resume that directly follows onCreate, which has already started the
     * load.
     */
    public boolean isFirstResume = true;
    public static final int defaultValue=0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_list);
        setTitle("Notes");
        ActionBar ab = getSupportActionBar();
        // requireNonNull throws at once if the theme supplies no action bar.
        Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView=findViewById(R.id.emptyLayout);
        notes=new ArrayList<>();
        BibleLoadTask loadTask5= new BibleLoadTask(this,5);
        loadTask5.execute(new String[]{"language"});
        try {
            // Only on API 35 and up is the decor made to fit system windows with an insets
            // listener on the root view; any exception is swallowed and the default layout stays.
            if (android.os.Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(),true);
                View v= findViewById(R.id.notes_main);
                ViewCompat.setOnApplyWindowInsetsListener(v, new InsetsListener(this,17));
            }
        }catch (Exception e){

        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu_add) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu_add);
        MenuItem item2 = menu_add.findItem(R.id.action_search_notes);
        SearchView searchView = (SearchView) item2.getActionView();
        // The keyboard shows a Done key instead of a search key.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Notes");
        searchView.setOnQueryTextListener(new SearchQueryListener(this,5));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //Respond to item selection
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home calls finish but does not return, so the item still reaches this check and the
        // super call below.
        if(item.getItemId()==R.id.action_plus && !fragmentOpen) {
            fragmentOpen=true;
            // Both the list and the empty layout are hidden so that only the form is visible.
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            fragmentManager=getSupportFragmentManager();
            NoteFormFragment fragment = new NoteFormFragment();
            Bundle args = new Bundle();
            args.putString("ARG_PARAM1", "uri");
            args.putString("ARG_PARAM2", "path");
            fragment.setArguments(args);
            noteFragment = fragment;

            FragmentManager manager = fragmentManager;
            androidx.fragment.app.FragmentTransaction transaction=manager.beginTransaction();
            // Added with no tag; the reference kept in noteFragment is what closeNoteFragment
            // removes.
            transaction.add(R.id.note_container, noteFragment, null);
            transaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Example: onCreate, then first resume, loads once; returning later to this screen
            // loads again.
            if (!isFirstResume) {
                BibleLoadTask loadTask5 = new BibleLoadTask(this,5);
                loadTask5.execute(new String[]{"language"});
            }
            isFirstResume=false;
        }
        catch (Exception e){

        }
    }

    /**
     * Needs fragmentManager and noteFragment from an earlier add action, otherwise they are still
     * null here.
     */
    public final void closeNoteFragment(){
        FragmentManager manager = fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction=manager.beginTransaction();
        transaction.remove(noteFragment);
        transaction.commit();
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter is rebuilt before the size check so the empty-view choice matches the list
        // just bound.
        setupRecyclerView();
        // Example: zero notes shows the empty layout; three notes hide it.
        if(notes.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }
        else{
            emptyView.setVisibility(View.INVISIBLE);
        }
        fragmentOpen=false;
    }

    public final void setupRecyclerView() {
        // Stays 0 if reading the display metrics throws; otherwise half the screen height, e.g.
        // 2400 px gives 1200.
        int height=0;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels / 2;
        }catch (Exception e){

        }
        // A new adapter is built on every call, given the notes list, the empty view and the
        // computed height.
        adapter = new NotesAdapterHolder(NotesList.this, notes,emptyView,height);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if(!adapterReady) {
            adapterReady=true;
        }
    }

}
