/*
 * Carries one note tied to a verse location, with a name, text, version, insertion time and a flag
 * that tells user notes from other notes. The note text is the only field with a setter, so it can
 * be edited in place while the location stays fixed.
 */
package com.dalvitra.bible.data;

public class NotesPojo {
    String note_name, note;
    String book_version, inserted_time;
    String book, chapter, verseNumber;

    String bookName;
    /**
     * This is a boxed Boolean, so it can be null. Unboxing getUserNote() into a primitive boolean
     * in that case throws a NullPointerException.
     */
    Boolean isUserNote;

    public NotesPojo(String note_name, String note, String book, String chapter, String verseNumber, String bookName, String book_version, String inserted_time,Boolean isUserNote) {
        this.note_name = note_name;
        this.note = note;
        this.book_version = book_version;
        this.inserted_time = inserted_time;
        this.book = book;
        this.chapter = chapter;
        this.verseNumber = verseNumber;
        this.bookName = bookName;
        this.isUserNote = isUserNote;
    }
    public String getBook() {
        return book;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBook_version() {
        return book_version;
    }

    public String getChapter() {
        return chapter;
    }
    public String getInserted_time() {
        return inserted_time;
    }

    public String getNote() {
        return note;
    }

    public String getNote_name() {
        return note_name;
    }

    public Boolean getUserNote() {
        return isUserNote;
    }

    public String getVerseNumber() {
        return verseNumber;
    }

    /**
     * Returns the same field as getNote_name, so the two getters always agree.
     */
    public String getNoteName() {
        return note_name;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
