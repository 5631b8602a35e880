package com.lanlatra.novel.sharebean;

import com.lanlatra.novel.sharebean.reader.CollBookBean;

import java.io.Serializable;
import java.util.List;

/**
 * A book's detail as the server sends it (its book fields; showtime: the update time is shown).
 * Java, so that callers read each field both as a property and through its getter.
 */
public class NovelDetail implements Serializable {

    /**
     * Parsed by field name (as Gson does), so renaming a field stops it being filled from the
     * JSON.
     */
    private long id;
    private String title;
    private String author;
    private long authorId;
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
    /**
     * Null when the answer has no tags; BookTagWidget.setTags takes null.
     */
    private List<String> tags;
    public boolean showtime;
    /** The user's own comment as the intro page keeps it after writing one (mark 0..10, time in epoch seconds), and the comment count. */
    public float comment_rank;
    public long comment_addtime;
    public int comment_user_has;
    public String comment_content;
    public int comment;

    public long getId() { return id; }

    /**
     * getBookId, getIdStr, getName and getLastUpdateTime repeat id, title and updateTime under
     * other names.
     */
    public long getBookId() { return id; }

    public String getIdStr() { return String.valueOf(id); }

    public String getTitle() { return title; }

    public long getAuthorId() { return authorId; }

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

    public long getLastUpdateTime() { return updateTime; }

    public int getChapterCount() { return chapterCount; }

    public List<String> getTags() { return tags; }

    /** The book as the shelf, the reader and the download keep it. */
    public CollBookBean getCollBook() {
        // The id goes in as text, id 42 becoming "42"; a new instance on every call, so changes to
        // it stay there.
        return new CollBookBean(String.valueOf(id), title, author, cover, chapterCount);
    }
}
