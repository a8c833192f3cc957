/*
 * A mutable bean for one translation-history entry: languages, original and translated text, an
 * integer type id, a count, a time string and optional audio data. Its field set matches the
 * trans_history columns that TranslationDbHelper creates, with from and to in place of the source
 * and target columns. Equality and hashing use every field, including id.
 */
package com.alrinex.jfim.data;

import java.util.Objects;

/**
 * 翻译历史实体
 */
public class TransHistory {
    private long   id;          // 主键
    /**
     * Stored as given; nothing here checks its format or uniqueness.
     */
    private String uuid;
    private String from;        // 源语言
    private String to;          // 目标语言
    private String original;    // 原文
    private String translate;   // 译文
    /**
     * A primitive int, so it reads 0 when unset, while the table column has no default and may
     * hold NULL.
     */
    private int    typeid;      // 类型ID
    /**
     * Defaults to 0 with the no-argument constructor, whereas the con_count column defaults to 1
     * when an insert omits it.
     */
    private int    conCount;
    private String transtime;   // 翻译时间

    /**
     * These two fields are filled only through their setters; the nine-argument constructor leaves
     * them null and 0.
     */
    private String audioUrl;
    private long audioExpireTime;

    // 无参构造
    public TransHistory() {}

    // 构造（不含音频字段）
    public TransHistory(long id, String uuid, String from, String to,
                        String original, String translate, int typeid,
                        int conCount, String transtime) {
        // Assigns all nine non-audio fields; audioUrl stays null and audioExpireTime stays 0.
        this.id = id;
        this.uuid = uuid;
        this.from = from;
        this.to = to;
        this.original = original;
        this.translate = translate;
        this.typeid = typeid;
        this.conCount = conCount;
        this.transtime = transtime;
    }

    // --- getter / setter ---

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getUuid() { return uuid; }

    public void setUuid(String uuid) { this.uuid = uuid; }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    public void setTo(String to) { this.to = to; }

    public String getOriginal() { return original; }

    public void setOriginal(String original) { this.original = original; }

    public String getTranslate() { return translate; }

    public void setTranslate(String translate) { this.translate = translate; }

    public int getTypeid() { return typeid; }

    public void setTypeid(int typeid) { this.typeid = typeid; }

    public int getConCount() { return conCount; }

    public void setConCount(int conCount) { this.conCount = conCount; }

    public String getTranstime() { return transtime; }

    public void setTranstime(String transtime) { this.transtime = transtime; }

    public String getAudioUrl() { return audioUrl; }

    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }

    public long getAudioExpireTime() { return audioExpireTime; }

    public void setAudioExpireTime(long audioExpireTime) { this.audioExpireTime = audioExpireTime; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TransHistory that = (TransHistory) o;
        // The primitives are compared first and the nullable Strings go through Objects.equals, so
        // two null values count as equal.
        return id == that.id &&
                typeid == that.typeid &&
                conCount == that.conCount &&
                audioExpireTime == that.audioExpireTime &&
                Objects.equals(uuid, that.uuid) &&
                Objects.equals(from, that.from) &&
                Objects.equals(to, that.to) &&
                Objects.equals(original, that.original) &&
                Objects.equals(translate, that.translate) &&
                Objects.equals(transtime, that.transtime) &&
                Objects.equals(audioUrl, that.audioUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, keeping the two consistent; mutating
        // any field changes the hash.
        return Objects.hash(id, uuid, from, to, original, translate,
                typeid, conCount, transtime, audioUrl, audioExpireTime);
    }

    @Override
    public String toString() {
        // Includes the full texts and the audio URL, so a single entry can produce a long string.
        return "TransHistory{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", original='" + original + '\'' +
                ", translate='" + translate + '\'' +
                ", typeid=" + typeid +
                ", conCount=" + conCount +
                ", transtime='" + transtime + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioExpireTime=" + audioExpireTime +
                '}';
    }
}
