/*
 * Gson envelope for a feed reply: a status code, an error message and a data block. The data block
 * holds the page of posts, a more-pages flag and the id and time of the next cursor.
 */
package com.alrinex.jfim.ui.tiktok.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TikTokVideoResponse {
    /**
     * If a key is absent from the JSON, code stays 0 and data stays null, so callers reading
     * getData have to handle null.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("errMsg")
    private String errMsg;

    @SerializedName("data")
    private TikTokVideoData data;

    public int getCode() {
        return code;
    }

    public TikTokVideoData getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(TikTokVideoData data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Unlike the item classes, this envelope and its nested data class do not implement
     * Serializable, so only the items can be put into Bundles with putSerializable.
     */
    public static class TikTokVideoData {
        /**
         * The JSON key and the field are has_more, while the getter is isHasMore and the setter is
         * setHas_more.
         */
        @SerializedName("has_more")
        private boolean has_more;

        @SerializedName("list")
        private List<TikTokVideoItem> list;

        @SerializedName("next_cursor_id")
        private long nextCursorId;

        @SerializedName("next_cursor_time")
        private long nextCursorTime;

        public List<TikTokVideoItem> getList() {
            return list;
        }

        public long getNextCursorId() {
            return nextCursorId;
        }

        public long getNextCursorTime() {
            return nextCursorTime;
        }

        public boolean isHasMore() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }

        public void setList(List<TikTokVideoItem> list) {
            this.list = list;
        }

        public void setNextCursorId(long nextCursorId) {
            this.nextCursorId = nextCursorId;
        }

        public void setNextCursorTime(long nextCursorTime) {
            this.nextCursorTime = nextCursorTime;
        }
    }
}
