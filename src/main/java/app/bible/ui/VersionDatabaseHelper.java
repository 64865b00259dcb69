/*
 * Reads and updates a "bible" table of verses in the database file named by the caller. onCreate
 * and onUpgrade do nothing, so the table must already exist in that file; version 2 is passed to
 * SQLiteOpenHelper. The query methods return open Cursors, which the caller must close.
 */
package app.bible.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.bible.BibleData;

public final class VersionDatabaseHelper extends SQLiteOpenHelper {
	public final Context context;
	public SQLiteDatabase db;
	
	public VersionDatabaseHelper(Context context, String str) {
		super(context, str, null, 2);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase p0) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase p0, int p1, int p2) {

	}

	/**
	 * Returns content and verse for one chapter. The SQL has no ORDER BY, so rows come back in
	 * whatever order the table yields. Both arguments are bound as strings.
	 */
	public final Cursor loadChapter(int chapterNumber, String book) {
		SQLiteDatabase readableDatabase = getReadableDatabase();
		return readableDatabase.rawQuery("SELECT content,verse FROM bible where book = ? and chapter = ?", new String[]{String.valueOf(book), String.valueOf(chapterNumber)});
	}


	public final void setBookmarked(String book, String chapterNumber, String verseNumber, boolean selected) {
		try {
			this.db = getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			// SQLite stores the Boolean from ContentValues as 1 or 0.
			contentValues.put("isBookMarked", Boolean.valueOf(selected));
			// Callers pass the book number itself; any failure is only logged.
			this.db.update("bible", contentValues, "book  = ? AND  chapter  = ? AND  verse  = ?", new String[]{book, chapterNumber, verseNumber});
			// The database is closed after each update. db keeps only the last writable handle
			// opened.
			this.db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final Cursor searchVerses(String str, String searchQuery) {
		SQLiteDatabase db = getReadableDatabase();

		// Wrapping the query in % lets LIKE match anywhere in the content; for example, "love"
		// becomes "%love%". A % or _ typed by the user still acts as a wildcard.
		searchQuery = "%" + searchQuery + "%";

		// Only "All", "New" and "Old" are recognised. Any other scope returns null, so callers
		// have to check before using the cursor.
		if (str.equals("All")) {
			return db.rawQuery("SELECT book,chapter,verse,content FROM bible where content LIKE ?", new String[]{searchQuery});
		} else if (str.equals("New")) {
			// New takes books above 39 and Old takes books below 40, which splits the table
			// between books 39 and 40.
			return db.rawQuery("SELECT book,chapter,verse,content FROM bible where book >'39' and content like ?", new String[]{searchQuery});
		} else if (str.equals("Old")) {
			return db.rawQuery("SELECT book,chapter,verse,content FROM bible where book <'40' and content like ?", new String[]{searchQuery});
		} else {
			return null;
		}
	}


}
