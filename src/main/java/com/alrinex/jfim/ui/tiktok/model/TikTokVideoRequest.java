/*
 * Holds the paging parameters for one feed request: a user, a cursor made of an id and a time, a
 * direction and a page size, set through the constructor or the setters.
 */
package com.alrinex.jfim.ui.tiktok.model;

import java.io.Serializable;

public class TikTokVideoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private int user_id;
    /**
     * Both cursor fields are long, matching the types of next_cursor_id and next_cursor_time in
     * TikTokVideoResponse.TikTokVideoData.
     */
    private long cursor_id;
    private long cursor_time;
    private int direction;
    private int page_size;

    public TikTokVideoRequest() {
    }

    public TikTokVideoRequest(int user_id, long cursor_id, long cursor_time, int direction, int page_size) {
        this.user_id = user_id;
        this.cursor_id = cursor_id;
        this.cursor_time = cursor_time;
        this.direction = direction;
        this.page_size = page_size;
    }

    public long getCursor_id() {
        return cursor_id;
    }

    public long getCursor_time() {
        return cursor_time;
    }

    public int getDirection() {
        return direction;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCursor_id(long cursor_id) {
        this.cursor_id = cursor_id;
    }

    public void setCursor_time(long cursor_time) {
        this.cursor_time = cursor_time;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
