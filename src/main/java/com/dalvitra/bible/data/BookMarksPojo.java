/*
 * Holds one bookmarked verse. The constructor sets every field and the class offers only getters,
 * so the values are fixed once built through its methods. The fields are package-private, so code
 * in the same package can still read or change them directly.
 */
package com.dalvitra.bible.data;

public class BookMarksPojo {

    String book_version;
    String verse_numbers;
    String verse;
    String book;
    String chapter;


    /**
     * Every argument is a String. They come in a different order from the field declarations, so
     * callers must follow this exact sequence, because a swapped pair would still compile.
     */
    public BookMarksPojo(String verse_numbers, String verse, String book, String chapter, String verseNumber, String bookName, String book_version, String inserted_time) {
        this.verse_numbers = verse_numbers;
        this.verse = verse;
        this.book = book;
        this.chapter = chapter;
        this.verseNumber = verseNumber;
        this.bookName = bookName;
        this.book_version = book_version;
        this.inserted_time = inserted_time;
    }

    /**
     * These fields are declared after the constructor but are ordinary instance fields that it
     * assigns.
     */
    String verseNumber;
      String bookName,inserted_time;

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

    public String getVerse() {
        return verse;
    }
    public String getVerseNumber() {
        return verseNumber;
    }

    public String getVerse_numbers() {
        return verse_numbers;
    }
}
