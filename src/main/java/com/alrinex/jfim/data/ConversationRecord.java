/*
 * A mutable bean for one conversation-mode translation record: source and target language,
 * original and translated text, a time string and optional audio data. Its field set matches the
 * columns of the conversation table that TranslationDbHelper creates, with from and to in place of
 * the source and target columns. Equality, hashing and printing all cover every field.
 */
package com.alrinex.jfim.data;

import java.util.Objects;

/**
 * 对话模式记录实体
 */
public class ConversationRecord {
    private long id;          // 主键
    /**
     * Not unique on its own; it is compared in equals alongside id.
     */
    private long convid;      // 会话ID
    private String from;      // 源语言
    private String to;        // 目标语言
    private String original;  // 原文
    private String translate; // 译文
    /**
     * Kept as a plain String and never parsed here, so its format is whatever the caller stores.
     */
    private String transtime; // 翻译时间
    /**
     * Neither audio field is set by the seven-argument constructor, so they stay null and 0 until
     * their setters run.
     */
    private String audioUrl;
    private long audioExpireTime;

    /** 无参构造 */
    public ConversationRecord() {
    }

    /** 构造（不含音频字段） */
    public ConversationRecord(long id, long convid,
                              String from, String to,
                              String original, String translate,
                              String transtime) {
        // Only the seven text and id fields are assigned; audioUrl stays null and audioExpireTime
        // stays 0.
        this.id = id;
        this.convid = convid;
        this.from = from;
        this.to = to;
        this.original = original;
        this.translate = translate;
        this.transtime = transtime;
    }

    // --- 常用 getter / setter ---

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getConvid() {
        return convid;
    }

    public void setConvid(long convid) {
        this.convid = convid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getTranstime() {
        return transtime;
    }

    public void setTranstime(String transtime) {
        this.transtime = transtime;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConversationRecord that = (ConversationRecord) o;
        // Every field takes part, including id, so a new record with id 0 never equals a stored
        // copy with the same text but a real id.
        return id == that.id &&
                convid == that.convid &&
                audioExpireTime == that.audioExpireTime &&
                Objects.equals(from, that.from) &&
                Objects.equals(to, that.to) &&
                Objects.equals(original, that.original) &&
                Objects.equals(translate, that.translate) &&
                Objects.equals(transtime, that.transtime) &&
                Objects.equals(audioUrl, that.audioUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, keeping the two consistent; changing any field
        // after the object is put in a hash-based collection changes its hash.
        return Objects.hash(id, convid, from, to, original, translate, transtime, audioUrl, audioExpireTime);
    }

    @Override
    public String toString() {
        // Prints the full original and translated text plus the audio URL, so log output can get
        // long.
        return "ConversationRecord{" +
                "id=" + id +
                ", convid=" + convid +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", original='" + original + '\'' +
                ", translate='" + translate + '\'' +
                ", transtime='" + transtime + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioExpireTime=" + audioExpireTime +
                '}';
    }
}
