/*
 * Holds one search-result entry as read from JSON by Gson through the @SerializedName keys: an id,
 * title, subtitle, image URL, tags, and a nested metadata object with the author, counts, creation
 * time and a rerank reason. Both classes only expose getters, and their toString output is for
 * logging.
 */
package com.alrinex.jfim.ui.ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 消息简单项实体类
 */
public class MessageSimpleItem implements Serializable {

    /**
     * May be null when the JSON has no "metadata" key; the list adapter then blanks the author,
     * time and reason.
     */
    @SerializedName("metadata")
    private MetadataDTO metadata;

    @SerializedName("id")
    private long id;

    @SerializedName("subtitle")
    private String subtitle;

    /**
     * Keys missing from the JSON leave fields at their Java defaults (null, or 0 for numbers), and
     * the adapter treats null or empty values as absent.
     */
    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("title")
    private String title;

    @Override
    public String toString() {
        return "MessageSimpleItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", tags=" + tags +
                ", metadata=" + metadata +
                '}';
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MetadataDTO getMetadata() {
        return metadata;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }


    /**
     * Per-entry metadata; Gson fills it from the "metadata" object using the snake_case keys
     * below.
     */
    public static class MetadataDTO {
        @SerializedName("user_id")
        private long userId;

        @SerializedName("username")
        private String username;

        @SerializedName("like_count")
        private int likeCount;

        @SerializedName("comment_count")
        private int commentCount;

        /**
         * Seconds, not milliseconds: the adapter multiplies by 1000 before formatting, and treats
         * 0 or below as no time.
         */
        @SerializedName("create_time")
        private long createTime;

        /**
         * Shown by the adapter with an "AI推荐: " prefix, and hidden when null or empty.
         */
        @SerializedName("rerank_reason")
        private String rerankReason;

        @Override
        public String toString() {
            return "MetadataDTO{" +
                    "userId=" + userId +
                    ", username='" + username + '\'' +
                    ", likeCount=" + likeCount +
                    ", commentCount=" + commentCount +
                    ", createTime=" + createTime +
                    ", rerankReason='" + rerankReason + '\'' +
                    '}';
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getRerankReason() {
            return rerankReason;
        }

        public long getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
