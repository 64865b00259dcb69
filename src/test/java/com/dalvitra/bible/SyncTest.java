/*
 * Drives the app's screens under Robolectric to make highlights, bookmarks and notes, then checks
 * two things: the local SQLite tables, and the Firebase Realtime Database paths under the
 * signed-in user's uid. The helpers chain into one flow: signIn gives a verified user, genesis
 * opens Genesis 1, the verse helpers tap its first row, and sync opens the profile screen and
 * presses its sync button. Offline cases set the active network to null through the
 * ConnectivityManager shadow and check the pending tables. They then restore the network, sync,
 * and let replayQueues run the queue services in the order the app started them.
 */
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

/** J25 (sync): highlights, bookmarks and notes go to the cloud store, queue while offline, and a sync restores them. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The Robolectric application that every database helper, system service lookup and
     * started-service queue below goes through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after each test; FirebaseAuth.getInstance hands out one shared instance, so a user left
     * signed in could carry into the next test.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** A verified email account, signed in (as LoginActivity leaves it); returns its uid. */
    private static String signIn(String email) throws Exception {
        // The account is created and signed in, sent a verification email, then signed out and in
        // again. The fresh sign-in is what the isEmailVerified assertion reads.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, "secret12");
        auth.getCurrentUser().sendEmailVerification();
        auth.signOut();
        auth.signInWithEmailAndPassword(email, "secret12");
        // Settle runs pending work, so the sign-in has finished before the current user and its
        // uid are read.
        Screens.settle();
        assertTrue(auth.getCurrentUser().isEmailVerified());
        return auth.getCurrentUser().getUid();
    }

    /** Genesis 1 in BookViewer, opened from the book list. */
    private BookViewer genesis(MainActivity main) throws Exception {
        BookViewer viewer = Screens.openChapter(main, 1, 1);
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        // The verse rows fill in after the screen opens, so settle is retried until the list has a
        // child, at most 20 times. If it never fills, the viewer is still returned and the later
        // getChildAt(0) calls get null.
        for (int i = 0; i < 20 && verses.getChildCount() == 0; i++) Screens.settle();
        return viewer;
    }

    /** Taps the first verse, which selects it and shows the verse actions. */
    private static void selectFirstVerse(BookViewer viewer) throws Exception {
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        // The tap goes to the row's highlight_layout child rather than the row itself; that view
        // carries the selection click.
        verses.getChildAt(0).findViewById(R.id.highlight_layout).performClick();
        Screens.settle();
    }

    /**
     * Selects the first verse, then presses stopLayout, the Bookmark action. With a user signed
     * in, this is what puts one entry under BookMarks/uid.
     */
    private static void bookmarkFirstVerse(BookViewer viewer) throws Exception {
        selectFirstVerse(viewer);
        viewer.findViewById(R.id.stopLayout).performClick();
        Screens.settle();
    }

    /** Long-presses the first verse and picks the first highlight colour. */
    private static void highlightFirstVerse(BookViewer viewer) throws Exception {
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        // A long press, unlike the tap in selectFirstVerse, brings up the adapter's colour swatch
        // list read on the next line.
        verses.getChildAt(0).findViewById(R.id.highlight_layout).performLongClick();
        Screens.settle();
        RecyclerView colours = viewer.verseAdapter.swatchList;
        colours.getChildAt(0).findViewById(2131231025).performClick();
        Screens.settle();
    }

    /** Taps "Note" on the first verse and saves the given text. */
    private static void writeFirstVerseNote(BookViewer viewer, String text) throws Exception {
        selectFirstVerse(viewer);
        viewer.findViewById(R.id.nextChapterLayout).performClick();   // "Note"
        android.app.Dialog maker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) maker.findViewById(R.id.edit_note)).setText(text);
        // Saving writes one row to the notes table and, with a user signed in, one child under
        // Notes/uid, as the first test checks.
        maker.findViewById(R.id.saveNote).performClick();
        Screens.settle();
    }

    /** The inserted_time of the bookmark, its key in the cloud store. */
    private String bookmarkTime() {
        // Reads only the first row. The tests call this while a single bookmark exists, so that
        // row is the bookmark whose time keys its cloud entry.
        try (Cursor c = new BibleDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT inserted_time FROM bookmark", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private long rows(String table) {
        SQLiteDatabase db = new BibleDatabaseHelper(app).getReadableDatabase();
        // Table names cannot be bound as SQL parameters, hence the concatenation. COUNT(*) returns
        // one row even for an empty table, so moveToFirst succeeds and an empty table gives 0.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The number of entries the cloud store holds under path. */
    private static long stored(String path) throws Exception {
        // A one-element array lets the anonymous listener hand back its result, since a captured
        // local must be effectively final. The -1 start stays if onDataChange never runs, for
        // example on cancel, so a count assertion fails rather than passing on 0.
        long[] count = {-1};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getChildrenCount counts only the direct children of path, so Notes/uid gives one
                // per note key, not the fields inside each note.
                count[0] = snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener is called back later, so settle must run before count[0] is read or the -1
        // start value comes back.
        Screens.settle();
        return count[0];
    }

    /** Opens UserProfile from the drawer, presses sync and waits for the restore to report. */
    private static UserProfile sync(MainActivity main) throws Exception {
        // Fires the drawer's my_account item through the menu, as a tap would; the activity it
        // starts is taken up on the next lines as UserProfile.
        main.navigationView.getMenu().performIdentifierAction(R.id.my_account, 0);
        Screens.settle();
        UserProfile profile = open(nextStarted());
        profile.findViewById(R.id.sync_button).performClick();
        TextView status = profile.findViewById(R.id.last_sync_text);
        // Settles up to 20 times until last_sync_text starts with "Last Sync". If it never does,
        // the profile is returned anyway and the caller's assertions decide.
        for (int i = 0; i < 20 && !status.getText().toString().startsWith("Last Sync"); i++) Screens.settle();
        return profile;
    }

    /** Runs PendingAdd as the sync started it, then PendingDelete as PendingAdd started it. */
    private void replayQueues() throws Exception {
        // Each service is built and onHandleIntent called directly with the intent the app queued,
        // so the work runs on the test thread. PendingAdd must run first: its intent comes earlier
        // in the started-service queue, and PendingDelete's intent is only queued by it.
        Robolectric.buildIntentService(PendingAdd.class).create().get().onHandleIntent(nextService(PendingAdd.class));
        Robolectric.buildIntentService(PendingDelete.class).create().get().onHandleIntent(nextService(PendingDelete.class));
        Screens.settle();
    }

    /** The next service the app started, checked to be the given one. */
    private Intent nextService(Class<?> service) {
        // getNextStartedService removes the intent it returns, so each call sees the next one in
        // start order. With none left it returns null and getComponent throws.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aNoteGoesToTheCloudAndASyncRestoresItOnItsVerse() throws Exception {
        MainActivity main = launch();
        String uid = signIn("tabitha@example.org");
        BookViewer viewer = genesis(main);
        writeFirstVerseNote(viewer, "In the beginning");
        // One local row and one child under Notes/uid: saving while signed in writes the note to
        // both stores.
        assertEquals(1, rows("notes"));
        assertEquals(1, stored("Notes/" + uid));
        // An edit replaces the note in the cloud
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        // The note icon on the row opens the editor for the existing note, a different dialog from
        // the Note action's maker used to create it.
        verses.getChildAt(0).findViewById(R.id.note_image_view).performClick();
        Screens.settle();
        android.app.Dialog editor = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) editor.findViewById(R.id.note_text_input)).setText("In the beginning God");
        editor.findViewById(R.id.note_save_button).performClick();
        Screens.settle();
        // Still one child under Notes/uid, so the edit wrote to the note's existing key instead of
        // adding a second.
        assertEquals(1, stored("Notes/" + uid));

        // A new install: no local note, and the verse has none
        new BibleDatabaseHelper(app).getWritableDatabase().delete("notes", null, null);
        // An empty note clears Genesis 1:1 in the verse data. After this, only the restore can put
        // text back on the verse.
        new app.bible.BibleData(app).updateNotes("Genesis", "1", "1", "");
        sync(main);
        assertEquals("Sync Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("notes"));
        // The expected text is the edited one, which exists only in the cloud after the local row
        // was deleted. So this passes only if the sync both restored the row and wrote it onto
        // verse 1 of the kjv verses.
        assertEquals("In the beginning God", new app.bible.BibleData(app).loadVerses("1", "1", "kjv").get(0).note);
    }

    @Test
    public void aBookmarkDeletedOfflineIsQueuedAndDeletedInTheCloudOnceOnline() throws Exception {
        MainActivity main = launch();
        String uid = signIn("junia@example.org");
        BookViewer viewer = genesis(main);
        bookmarkFirstVerse(viewer);
        assertEquals(1, stored("BookMarks/" + uid));
        // The bookmark is read before it is deleted so it can be written back to the cloud later
        // under its own inserted_time.
        com.dalvitra.bible.data.BookMarksPojo bookmark = new BibleDatabaseHelper(app).getBookmark(bookmarkTime());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can go back online after the offline steps.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how the app sees being offline, so the delete below goes to
        // pendingdelete instead of the cloud.
        shadowOf(network).setActiveNetworkInfo(null);
        main.navigationView.getMenu().performIdentifierAction(R.id.btnotes, 0);
        Screens.settle();
        BookMarkList bookmarks = open(nextStarted());
        bookmarks.recyclerView.getChildAt(0).findViewById(R.id.content_item_delete).performClick();
        Screens.settle();
        // button1 is the dialog's positive button, which confirms the delete.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Screens.settle();
        assertEquals(0, rows("bookmark"));
        // The local bookmark row is gone at once, while the cloud delete waits as one
        // pendingdelete row.
        assertEquals(1, rows("pendingdelete"));

        shadowOf(network).setActiveNetworkInfo(online);
        sync(main);
        // The offline delete never reached the server
        FirebaseDatabase.getInstance().getReference("BookMarks").child(uid).child(bookmark.getInserted_time()).setValue(bookmark);
        // Writing the bookmark back under its inserted_time key makes this count 1 again, so the
        // replay has exactly this entry to remove.
        assertEquals(1, stored("BookMarks/" + uid));
        replayQueues();
        assertEquals(0, stored("BookMarks/" + uid));
        // After the replay, BookMarks/uid is empty and the pendingdelete row is gone, so the
        // queued delete ran and its row was cleared.
        assertEquals(0, rows("pendingdelete"));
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
        // With the highlights table emptied, the single row found after the sync can only have
        // come from Highlights/uid.
        UserProfile profile = sync(main);
        assertEquals("Sync Successful", ShadowToast.getTextOfLatestToast());
        // isShown also requires every parent to be visible, so this checks the sync status line is
        // on screen, not just set.
        assertTrue(profile.findViewById(R.id.last_sync_text).isShown());
        assertEquals(1, rows("highlights"));
    }

    @Test
    public void clearingTheColourOfAVerseWithoutAHighlightKeepsTheOthersInTheCloud() throws Exception {
        MainActivity main = launch();
        String uid = signIn("dorcas@example.org");
        BookViewer viewer = genesis(main);
        highlightFirstVerse(viewer);
        assertEquals(1, stored("Highlights/" + uid));

        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        // Verse 2 has no highlight; the long press brings up the colour choices for it anyway.
        verses.getChildAt(1).findViewById(R.id.highlight_layout).performLongClick();
        Screens.settle();
        viewer.verseAdapter.iconView.performClick();   // clear the colour of verse 2
        Screens.settle();
        assertEquals(1, rows("highlights"));
        // Both counts stay at 1: clearing a verse that has no highlight leaves verse 1's local row
        // and its cloud entry alone.
        assertEquals(1, stored("Highlights/" + uid));
    }

    @Test
    public void aHighlightAndABookmarkMadeSignedOutAtOneTimeAreBothUploadedByTheFirstSync() throws Exception {
        MainActivity main = launch();
        // No user is signed in here, so the highlight and bookmark made next exist only in the
        // local tables until the first sync.
        BookViewer viewer = genesis(main);
        highlightFirstVerse(viewer);
        bookmarkFirstVerse(viewer);
        // Both made in the same millisecond
        new BibleDatabaseHelper(app).getWritableDatabase().execSQL("UPDATE bookmark SET inserted_time = (SELECT inserted_time FROM highlights)");
        // The bookmark now has the highlight's inserted_time. The sign-in comes only after that,
        // so the first sync sees two rows with one time.
        String uid = signIn("chloe@example.org");
        sync(main);
        replayQueues();
        assertEquals(1, stored("BookMarks/" + uid));
        // One child under each path: the two rows share a time, yet each is uploaded to its own
        // path and neither is lost.
        assertEquals(1, stored("Highlights/" + uid));
    }

    @Test
    public void aBookmarkAndANoteOfOneTimeDeletedOfflineAreBothDeletedInTheCloud() throws Exception {
        MainActivity main = launch();
        BookViewer viewer = genesis(main);
        bookmarkFirstVerse(viewer);
        writeFirstVerseNote(viewer, "In the beginning");
        // Both made in the same millisecond, and uploaded before the deletes
        SQLiteDatabase db = new BibleDatabaseHelper(app).getWritableDatabase();
        // The note takes the bookmark's inserted_time, so both cloud entries below share one key
        // on separate paths.
        db.execSQL("UPDATE notes SET inserted_time = (SELECT inserted_time FROM bookmark)");
        // Read after the UPDATE, which changed only the note; this time is the key both queued
        // deletes must use.
        String time = bookmarkTime();
        String uid = signIn("mary@example.org");

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        // The bookmark icon on the row asks for confirmation, and button1 then removes the
        // bookmark while offline.
        verses.getChildAt(0).findViewById(R.id.bookmark_image_view).performClick();
        Screens.settle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Screens.settle();
        verses.getChildAt(0).findViewById(R.id.note_image_view).performClick();
        Screens.settle();
        // The note sheet's delete button opens a second dialog; on that dialog, button2 carries
        // the delete.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.note_delete_button).performClick();
        Screens.settle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();   // "Delete"
        Screens.settle();
        // Summing the two counts checks, in one assertion, that both local rows are gone.
        assertEquals(0, rows("bookmark") + rows("notes"));
        // The two children share one key on different paths. Both must be gone after the replay,
        // so a bookmark delete and a note delete with the same time must not merge into one.
        FirebaseDatabase.getInstance().getReference("BookMarks").child(uid).child(time).setValue("bookmark");
        FirebaseDatabase.getInstance().getReference("Notes").child(uid).child(time).setValue("note");

        shadowOf(network).setActiveNetworkInfo(online);
        sync(main);
        replayQueues();
        assertEquals(0, stored("BookMarks/" + uid));
        assertEquals(0, stored("Notes/" + uid));
    }

    @Test
    public void aBookmarkGoesToTheCloudAndASyncRestoresItMarkedInTheVerses() throws Exception {
        MainActivity main = launch();
        String uid = signIn("phoebe@example.org");
        BookViewer viewer = genesis(main);
        bookmarkFirstVerse(viewer);
        assertEquals(1, rows("bookmark"));
        assertEquals(1, stored("BookMarks/" + uid));

        // A new install: no local bookmark, and the verse is not marked
        new BibleDatabaseHelper(app).getWritableDatabase().delete("bookmark", null, null);
        // Clears the bookmark flag on Genesis 1:1 in the kjv bible database, so a true flag
        // afterwards can only come from the restore.
        new app.bible.ui.VersionDatabaseHelper(app, "bible_kjv").setBookmarked("1", "1", "1", false);
        sync(main);
        assertEquals(1, rows("bookmark"));
        assertTrue(new app.bible.BibleData(app).loadVerses("1", "1", "kjv").get(0).bookmarked);
    }

    @Test
    public void aHighlightMadeOfflineIsQueuedAndUploadedByTheNextSync() throws Exception {
        MainActivity main = launch();
        String uid = signIn("priscilla@example.org");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // The network is cut before the highlight is made, so the app queues the upload in
        // pendingadd instead of sending it.
        shadowOf(network).setActiveNetworkInfo(null);
        highlightFirstVerse(genesis(main));
        assertEquals(1, rows("pendingadd"));
        // The offline write never reached the server
        FirebaseDatabase.getInstance().getReference("Highlights").child(uid).removeValue();
        // The user's Highlights node was just cleared, so the count starts at 0 and only the
        // replayed upload can add the entry.
        assertEquals(0, stored("Highlights/" + uid));

        shadowOf(network).setActiveNetworkInfo(online);
        sync(main);
        replayQueues();
        assertEquals(1, stored("Highlights/" + uid));
        // The pendingadd row is removed once its upload has run.
        assertEquals(0, rows("pendingadd"));
    }
}
