/*
 * Holds immutable recording settings (output format, sample rate, AAC bit rate, and minimum and
 * maximum duration). They are built through the nested Builder, which starts from defaults and
 * copies its current values into a new RecordConfig on each build call.
 */
package com.alrinex.jfim.utils;

/**
 * 录音配置类
 */
public class RecordConfig {
    /**
     * The format chosen here decides the extension returned by getFileExtension.
     */
    public enum OutputFormat {
        M4A,
        WAV,
    }

    // 输出格式：WAV 或 M4A
    private final OutputFormat outputFormat;
    // 采样率，默认 16kHz
    private final int sampleRate;
    // AAC 比特率，默认 24000
    private final int aacBitRate;
    // 最大录音时长，默认 60秒
    private final long maxDurationMs;
    // 最小有效录音时长，默认 500ms
    private final long minDurationMs;

    /**
     * Fields are final and copied once here, so later changes to the same Builder do not affect
     * configs already built.
     */
    private RecordConfig(Builder builder) {
        this.outputFormat = builder.outputFormat;
        this.sampleRate = builder.sampleRate;
        this.aacBitRate = builder.aacBitRate;
        this.maxDurationMs = builder.maxDurationMs;
        this.minDurationMs = builder.minDurationMs;
    }

    /**
     * 根据输出格式返回文件扩展名
     */
    public String getFileExtension() {
        // Only WAV maps to ".wav"; M4A and a null format both give ".m4a".
        return outputFormat == OutputFormat.WAV ? ".wav" : ".m4a";
    }

    /**
     * The defaults are M4A, 16000 Hz, aacBitRate 24000, a 60000 ms maximum and a 500 ms minimum.
     */
    public static RecordConfig defaultConfig() {
        return new Builder().build();
    }

    public int getAacBitRate() {
        return aacBitRate;
    }

    public long getMaxDurationMs() {
        return maxDurationMs;
    }

    public long getMinDurationMs() {
        return minDurationMs;
    }

    public OutputFormat getOutputFormat() {
        return outputFormat;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Setters return the builder so calls chain; new
     * Builder().outputFormat(OutputFormat.WAV).maxDurationMs(30000).build() keeps 16000 Hz, 24000
     * and 500 ms from the defaults.
     */
    public static class Builder {
        private OutputFormat outputFormat = OutputFormat.M4A;
        private int sampleRate = 16000;
        private int aacBitRate = 24000;
        private long maxDurationMs = 60000;  // 60秒
        private long minDurationMs = 500;    // 500ms

        public Builder outputFormat(OutputFormat format) {
            this.outputFormat = format;
            return this;
        }

        public Builder sampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder aacBitRate(int aacBitRate) {
            this.aacBitRate = aacBitRate;
            return this;
        }

        public Builder maxDurationMs(long maxDurationMs) {
            this.maxDurationMs = maxDurationMs;
            return this;
        }

        public Builder minDurationMs(long minDurationMs) {
            this.minDurationMs = minDurationMs;
            return this;
        }

        /**
         * Each call returns a new, independent RecordConfig, and no value is checked here.
         */
        public RecordConfig build() {
            return new RecordConfig(this);
        }
    }

}
