/*
 * A mutable data object for one conversation message, holding its type, original and translated
 * text, creation time, streaming state and an audio flag. The no-arg constructor takes id and
 * timestamp from the clock and starts the message as COMPLETE with no audio. The two-argument
 * constructor runs it first and then sets the type and text.
 */
package com.alrinex.jfim.ui.ai;

/**
 * 语音消息数据类
 * 支持流式更新与语音消息类型
 */
public class VoiceMessage {

    public enum MessageType {  // 消息类型
        USER,   // 用户语音输入
        AI,     // AI回复
        SYSTEM  // 系统消息（提示、错误等）
    }

    public enum StreamingState {  // 流式状态
        STREAMING,  // 流式中
        COMPLETE    // 完成
    }

    /**
     * Two messages created in the same millisecond get equal ids unless setId is called; the
     * adapter's lookups then match the later one.
     */
    private long id;  // 消息 id，默认取创建时的时间戳
    private MessageType type;  // 消息类型
    private String originalText;  // 原始文本
    private long timestamp;  // 时间戳
    /**
     * Defaults to COMPLETE; isStreaming and isComplete compare against it, so both return false
     * only if it is set to null.
     */
    private StreamingState streamingState;  // 流式状态
    private String translatedText;  // 翻译文本
    private boolean hasAudio;  // 是否有音频

    public VoiceMessage() {
        // The id and the timestamp read the clock separately, so they can differ by a millisecond.
        this.id = System.currentTimeMillis();  // 使用当前时间戳作为id
        this.timestamp = System.currentTimeMillis();
        this.streamingState = StreamingState.COMPLETE;
        this.hasAudio = false;
    }

    public VoiceMessage(MessageType type, String originalText) {
        this();
        this.type = type;
        this.originalText = originalText;
    }

    // Getters and Setters
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }

    public String getOriginalText() { return originalText; }
    public void setOriginalText(String originalText) { this.originalText = originalText; }

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public StreamingState getStreamingState() { return streamingState; }
    public void setStreamingState(StreamingState streamingState) { this.streamingState = streamingState; }

    public String getTranslatedText() { return translatedText; }
    public void setTranslatedText(String translatedText) { this.translatedText = translatedText; }

    public boolean isHasAudio() { return hasAudio; }
    public void setHasAudio(boolean hasAudio) { this.hasAudio = hasAudio; }

    public boolean isStreaming() {
        return streamingState == StreamingState.STREAMING;
    }

    public boolean isComplete() {
        return streamingState == StreamingState.COMPLETE;
    }
}
