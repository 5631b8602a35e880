package com.lanlatra.novel.sharebean;

import com.lanlatra.novel.sharebean.reader.CollBookBean;

import java.util.List;

/**
 * A book's chapter download, kept as a record (Gson): chapters start..end-1 (0-based indexes into
 * the book's chapters), progress the next one to fetch, chaptersFile the stored list of its chapters.
 * Java, so that BookChapters reads chapterList as a plain field.
 */
public class BookDownload {

    private String bookId;
    private CollBookBean collBook;
    public int start;
    public int end;
    /**
     * volatile: a write from one thread is seen by the others at once, without locking.
     */
    private volatile int progress;
    private volatile boolean paused;
    public String chaptersFile;
    /**
     * transient: Gson neither writes nor reads it, so a loaded record has it null.
     */
    public transient List<SimpleChapterBean> chapterList;

    /** The whole book. */
    public BookDownload(CollBookBean collBook) {
        this(collBook, 0, collBook.getChapterCount());
    }

    /** count chapters from the one at index start, within the book. */
    public BookDownload(CollBookBean collBook, int start, int count) {
        this.collBook = collBook;
        this.bookId = collBook.getId();
        this.start = start;
        // Clamped to the book: start 10, count 50 in a 40-chapter book gives end 40.
        this.end = Math.min(start + count, collBook.getChapterCount());
        // progress minus start chapters are done; progress equal to end means none are left.
        this.progress = start;
    }

    public String getBookId() { return bookId; }

    public CollBookBean getCollBook() { return collBook; }

    public int getProgress() { return progress; }

    public void setProgress(int progress) { this.progress = progress; }

    public boolean isPaused() { return paused; }

    public void setPaused(boolean paused) { this.paused = paused; }
}
