/*
 * A plain mutable bean for one row of the translate_audio_cache table, keyed in the table by the
 * pair of type and historyId. It has no constructor arguments, equals or hashCode, so instances
 * compare by identity.
 */
package com.alrinex.jfim.data;

public class TranslateAudioCache {
    private long id;
    /**
     * Paired with historyId, it is unique in the table because of the UNIQUE(type, history_id)
     * constraint.
     */
    private String type;
    private long historyId;
    private String audioUrl;
    /**
     * Reads 0 when unset, which matches the column default.
     */
    private long audioExpireTime;
    private String updateTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getHistoryId() {
        return historyId;
    }

    public void setHistoryId(long historyId) {
        this.historyId = historyId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getAudioExpireTime() {
        return audioExpireTime;
    }

    public void setAudioExpireTime(long audioExpireTime) {
        this.audioExpireTime = audioExpireTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
