package com.supo.applock.entity;

/**
 * One stored notification: its time, title and text. Also the event posted on the event bus when
 * a new one is stored.
 */
public class MsgDetailInfo {

    private long postTime;
    private String title;
    private String content;

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
