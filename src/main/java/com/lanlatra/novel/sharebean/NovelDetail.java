package com.lanlatra.novel.sharebean;

import com.lanlatra.novel.sharebean.reader.CollBookBean;

import java.io.Serializable;
import java.util.List;

/**
 * A book's detail as the server sends it (its book fields; showtime: the update time is shown).
 * Java, so that callers read each field both as a property and through its getter.
 */
public class NovelDetail implements Serializable {

    private long id;
    private String title;
    private String author;
    private String cover;
    private String category;
    private String intro;
    private String mainRole;
    private float score;
    private long wordNum;
    private int readCount;
    private int voteCount;
    private long updateTime;
    private int chapterCount;
    private List<String> tags;
    public boolean showtime;

    public long getId() { return id; }

    public String getName() { return title; }

    public String getAuthor() { return author; }

    public String getCover() { return cover; }

    public String getCategory() { return category; }

    public String getIntro() { return intro; }

    public String getMainRole() { return mainRole; }

    public float getScore() { return score; }

    public long getWordCount() { return wordNum; }

    public int getReadCount() { return readCount; }

    public int getVoteCount() { return voteCount; }

    /** In epoch seconds. */
    public long getUpdateTime() { return updateTime; }

    public int getChapterCount() { return chapterCount; }

    public List<String> getTags() { return tags; }

    /** The book as the shelf, the reader and the download keep it. */
    public CollBookBean getCollBook() {
        return new CollBookBean(String.valueOf(id), title, author, cover, chapterCount);
    }
}
