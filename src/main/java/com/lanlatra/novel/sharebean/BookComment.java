package com.lanlatra.novel.sharebean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a book as the server sends it: mark 0..10, time in epoch seconds, type 1 the
 * author's and 2 a reader's, its replies (subComments) and their count. The like count and
 * state (1 liked by the user) are read and set through app.bookstore.helper.
 */
public class BookComment implements Serializable {

    private int id;
    private long bookId;
    private int userId;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Seconds: multiply by 1000 before comparing with System.currentTimeMillis().
     */
    private long time;
    /**
     * 0..10, the scale Star.setMark takes.
     */
    private int mark;
    private int type;
    private int replyCount;
    private List<BookComment> subComments;
    /**
     * Public, so they can be read and set without accessors.
     */
    public int likeCount;
    public int likeState;

    public int getId() { return id; }

    public int id() { return id; }

    public void setBookId(long bookId) { this.bookId = bookId; }

    public int getUserId() { return userId; }

    public String getNickname() { return nickname; }

    public String getAvatar() { return avatar; }

    public String getContent() { return content; }

    public long getTime() { return time; }

    public int getMark() { return mark; }

    public int getType() { return type; }

    public int getReplyCount() { return replyCount; }

    public List<BookComment> getSubComments() { return subComments; }

    /** A page of a book's comments; count: all of them. */
    public static class Page {
        /**
         * count is the total over all pages, not the size of list.
         */
        public int count;
        public List<BookComment> list;
    }
}
