/*
 * Holds one highlighted verse span. It records where the span is (book, chapter, verse numbers and
 * a combined key), its color and text, and two time values. The constructor sets all of them once
 * and getters read them. There are no setters, so a change means building a new instance.
 */
package com.dalvitra.bible.data;

public class HighLightsPojo {
    String book_and_chapter_and_verse, chapter, verseNumber;
    String book_version;
    String color,text,currentTime,chapter_count;
    String book,bookName,inserted_time;

    /**
     * All eleven arguments are Strings. Their order differs from the field declarations, with
     * inserted_time before chapter_count and currentTime last, so a positional swap compiles
     * without any error.
     */
    public HighLightsPojo(String book_and_chapter_and_verse, String book, String chapter, String verseNumber, String bookName, String book_version, String color, String text,String inserted_time,String chapter_count,String currentTime) {
        this.book_and_chapter_and_verse = book_and_chapter_and_verse;
        this.bookName = bookName;
        this.book = book;
        this.chapter = chapter;
        this.verseNumber = verseNumber;
        this.book_version = book_version;
        this.color = color;
        this.text = text;
        this.currentTime = currentTime;
        this.chapter_count = chapter_count;
        this.inserted_time = inserted_time;
    }

    public String getBook() {
        return book;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBook_and_chapter_and_verse() {
        return book_and_chapter_and_verse;
    }

    public String getBook_version() {
        return book_version;
    }

    public String getChapter() {
        return chapter;
    }
    public String getChapter_count() {
        return chapter_count;
    }
    public String getColor() {
        return color;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getInserted_time() {
        return inserted_time;
    }

    public String getText() {
        return text;
    }

    public String getVerseNumber() {
        return verseNumber;
    }
}
