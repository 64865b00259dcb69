package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;
import static com.dalvitra.bible.Screens.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.ui.BibleDatabaseHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J25 (sync): highlights and bookmarks go to the cloud store, queue while offline, and a sync restores them. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** A verified email account, signed in (as LoginActivity leaves it); returns its uid. */
    private static String signIn(String email) throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, "secret12");
        auth.getCurrentUser().sendEmailVerification();
        auth.signOut();
        auth.signInWithEmailAndPassword(email, "secret12");
        Screens.settle();
        assertTrue(auth.getCurrentUser().isEmailVerified());
        return auth.getCurrentUser().getUid();
    }

    /** Genesis 1 in BookViewer, opened from the book list. */
    private BookViewer genesis(MainActivity main) throws Exception {
        main.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        SelectChapter chapters = open(nextStarted());
        GridView grid = chapters.findViewById(R.id.grid_view_1);
        grid.getAdapter().getView(0, null, grid).performClick();
        BookViewer viewer = open(nextStarted());
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        for (int i = 0; i < 20 && verses.getChildCount() == 0; i++) Screens.settle();
        return viewer;
    }

    /** Long-presses the first verse and picks the first highlight colour. */
    private static void highlightFirstVerse(BookViewer viewer) throws Exception {
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        verses.getChildAt(0).findViewById(R.id.highlight_layout).performLongClick();
        Screens.settle();
        RecyclerView colours = viewer.verseAdapter.chapterList;
        colours.getChildAt(0).findViewById(2131231025).performClick();
        Screens.settle();
    }

    private long rows(String table) {
        SQLiteDatabase db = new BibleDatabaseHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The number of entries the cloud store holds under path. */
    private static long stored(String path) throws Exception {
        long[] count = {-1};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                count[0] = snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        Screens.settle();
        return count[0];
    }

    @Test
    public void aHighlightGoesToTheCloudAndASyncRestoresIt() throws Exception {
        MainActivity main = launch();
        String uid = signIn("lydia@example.org");
        BookViewer viewer = genesis(main);
        highlightFirstVerse(viewer);
        assertEquals(1, rows("highlights"));
        assertEquals(1, stored("Highlights/" + uid));

        // A new install: the local tables are empty
        new BibleDatabaseHelper(app).getWritableDatabase().delete("highlights", null, null);
        main.navigationView.getMenu().performIdentifierAction(R.id.my_account, 0);
        Screens.settle();
        UserProfile profile = open(nextStarted());
        profile.findViewById(R.id.sync_button).performClick();
        TextView status = profile.findViewById(R.id.last_sync_text);
        for (int i = 0; i < 20 && !status.getText().toString().startsWith("Last Sync"); i++) Screens.settle();
        assertEquals("Sync Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(status.isShown());
        assertEquals(1, rows("highlights"));
    }

    @Test
    public void aBookmarkGoesToTheCloudAndASyncRestoresItMarkedInTheVerses() throws Exception {
        MainActivity main = launch();
        String uid = signIn("phoebe@example.org");
        BookViewer viewer = genesis(main);
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        verses.getChildAt(0).findViewById(R.id.highlight_layout).performClick();
        Screens.settle();
        viewer.findViewById(R.id.stopLayout).performClick();
        Screens.settle();
        assertEquals(1, rows("bookmark"));
        assertEquals(1, stored("BookMarks/" + uid));

        // A new install: no local bookmark, and the verse is not marked
        new BibleDatabaseHelper(app).getWritableDatabase().delete("bookmark", null, null);
        new app.bible.ui.BibleDatabaseHelper2(app, "bible_kjv").setBookmarked("1", "1", "1", false);
        main.navigationView.getMenu().performIdentifierAction(R.id.my_account, 0);
        Screens.settle();
        UserProfile profile = open(nextStarted());
        profile.findViewById(R.id.sync_button).performClick();
        TextView status = profile.findViewById(R.id.last_sync_text);
        for (int i = 0; i < 20 && !status.getText().toString().startsWith("Last Sync"); i++) Screens.settle();
        assertEquals(1, rows("bookmark"));
        assertTrue(new app.bible.BibleData(app).loadVerses("1", "1", "kjv").get(0).bookmarked);
    }

    @Test
    public void aHighlightMadeOfflineIsQueuedAndUploadedByTheNextSync() throws Exception {
        MainActivity main = launch();
        String uid = signIn("priscilla@example.org");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        highlightFirstVerse(genesis(main));
        assertEquals(1, rows("pendingadd"));
        // The offline write never reached the server
        FirebaseDatabase.getInstance().getReference("Highlights").child(uid).removeValue();
        assertEquals(0, stored("Highlights/" + uid));

        shadowOf(network).setActiveNetworkInfo(online);
        main.navigationView.getMenu().performIdentifierAction(R.id.my_account, 0);
        Screens.settle();
        UserProfile profile = open(nextStarted());
        profile.findViewById(R.id.sync_button).performClick();
        Screens.settle();
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(PendingAdd.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildIntentService(PendingAdd.class, upload).create().get().onHandleIntent(upload);
        Screens.settle();
        assertEquals(1, stored("Highlights/" + uid));
        assertEquals(0, rows("pendingadd"));
    }
}
