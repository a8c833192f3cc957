/*
 * Decodes a compressed audio file, chosen by its extension (m4a, mp4, webm, opus, 3gp, amr or
 * aac), into raw 16 kHz mono 16-bit little-endian PCM, writes it beside the source as a .pcm file,
 * and can return that PCM as a Base64 string. convertToPcm opens a MediaExtractor, picks the first
 * audio track and starts a MediaCodec decoder, trying the MIME types listed for the extension if
 * the track's own type fails. decodeAudioData then pumps samples through the codec, and
 * processPcmData downmixes and resamples each decoded buffer before it is written.
 * convertToBase64Pcm wraps this with an extension check, pcmToBase64 and deletion of the
 * intermediate file, while the NoDelete variant keeps the file. Two helpers write text either to
 * app-private storage or to Downloads through MediaStore.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, and the only shared state is the read-only SUPPORTED_FORMATS table,
 * which the static block fills once.
 */
public class AudioConverter {

    private static final String TAG = "AudioConverter";

    /**
     * Every decoded buffer is resampled to this rate in processPcmData, and it is also the initial
     * sampleRate of a new TrackInfo.
     */
    private static final int TARGET_SAMPLE_RATE = 16000; // 目标采样率
    /**
     * Target of the downmix: any source with more than one channel is averaged into this single
     * channel.
     */
    private static final int TARGET_CHANNELS = 1; // 目标声道数
    private static final int TARGET_BITS_PER_SAMPLE = 16; // 目标位深度

    // 支持的音频格式映射
    private static final Map<String, String[]> SUPPORTED_FORMATS = new HashMap<>();

    static {
        // 为每种文件类型定义可能的MIME类型，按优先级排序
        SUPPORTED_FORMATS.put("m4a", new String[] { "audio/mp4a-latm", "audio/aac" });
        // Keys are lowercase extensions without the dot. isFormatSupported checks only whether a
        // key exists, while createAudioDecoder walks the array in order as fallbacks after the
        // track's own MIME type has failed.
        SUPPORTED_FORMATS.put("mp4", new String[] { "audio/mp4a-latm", "audio/aac" });
        SUPPORTED_FORMATS.put("webm", new String[] { "audio/opus", "audio/vorbis" });
        SUPPORTED_FORMATS.put("opus", new String[] { "audio/opus" });
        // 3gp and amr each list a single type, so the fallback only adds an attempt when the track
        // reports a MIME type other than audio/3gpp.
        SUPPORTED_FORMATS.put("3gp", new String[] { "audio/3gpp" });
        SUPPORTED_FORMATS.put("amr", new String[] { "audio/3gpp" });
        SUPPORTED_FORMATS.put("aac", new String[] { "audio/aac" });
    }

    /**
     * 音频文件转换为标准 16kHz 16bit PCM 格式
     */
    public static String convertToPcm(String audioFilePath) {
        // 参数校验
        if (audioFilePath == null) {
            Log.e(TAG, "音频文件路径为null");
            return null;
        }

        // Returns the .pcm path only on success. Every failure logs and returns null rather than
        // throwing, because the body catches Exception.
        File audioFile = new File(audioFilePath);
        if (!audioFile.exists()) {
            Log.e(TAG, "音频文件不存在: " + audioFilePath);
            return null;
        }

        // An empty file is rejected here, before any extractor, codec or .pcm file is created.
        if (audioFile.length() == 0) {
            Log.e(TAG, "音频文件为空: " + audioFilePath);
            return null;
        }

        // 生成输出PCM文件路径
        String originalExt = getFileExtension(audioFilePath).toLowerCase();
        // Only the extension is swapped, e.g. /a/voice.m4a becomes /a/voice.pcm. FileOutputStream
        // below truncates any existing file at that path.
        String pcmFilePath = generatePcmFilePath(audioFilePath, originalExt);

        Log.d(TAG, "开始转换音频文件: " + audioFilePath + " -> " + pcmFilePath + ", 文件大小: " + audioFile.length() + " bytes");

        // These are declared outside the try so the finally block can release whichever of them
        // was created: codec first, then extractor, then stream.
        MediaExtractor extractor = null;
        MediaCodec codec = null;
        FileOutputStream outputStream = null;

        try {
            // 1. 创建 MediaExtractor 并设置数据源
            extractor = createMediaExtractor(audioFilePath);
            if (extractor == null) {
                Log.e(TAG, "创建MediaExtractor失败");
                return null;
            }

            // 2. 查找并选择音频轨道
            TrackInfo trackInfo = findAudioTrack(extractor);
            // found stays false when no track's MIME type begins with audio/, e.g. a file holding
            // only video.
            if (!trackInfo.found) {
                Log.e(TAG, "未找到音频轨道");
                return null;
            }

            Log.d(TAG, "找到音频轨道 - TrackIndex: " + trackInfo.trackIndex +
                  ", SampleRate: " + trackInfo.sampleRate +
                  ", Channels: " + trackInfo.channelCount +
                  ", MIME: " + trackInfo.mimeType);

            // 3. 创建音频解码器
            codec = createAudioDecoder(trackInfo.format, trackInfo.mimeType, originalExt);
            if (codec == null) {
                Log.e(TAG, "创建音频解码器失败");
                return null;
            }

            // The track is selected only after the decoder has started. readSampleData in
            // decodeAudioData reads only from selected tracks, so without this call no samples
            // would be fed.
            extractor.selectTrack(trackInfo.trackIndex);

            // 4. 创建输出文件流
            outputStream = new FileOutputStream(pcmFilePath);

            // 5. 执行解码转换
            boolean success = decodeAudioData(extractor, codec, outputStream, trackInfo.sampleRate, trackInfo.channelCount);

            // decodeAudioData returns true only when it wrote at least one byte. The size check
            // below confirms the bytes reached the file before the path is returned.
            if (success) {
                // 验证输出文件
                File pcmFile = new File(pcmFilePath);
                if (pcmFile.exists() && pcmFile.length() > 0) {
                    Log.d(TAG, "PCM文件创建成功: " + pcmFilePath + ", 大小: " + pcmFile.length() + " bytes");
                    return pcmFilePath;
                } else {
                    Log.e(TAG, "PCM文件创建失败或为空");
                }
            } else {
                Log.e(TAG, "音频解码转换失败");
            }

        } catch (Exception e) {
            // Deletion happens only on this exception path. The false-return paths above leave any
            // written .pcm file in place.
            Log.e(TAG, "音频转换异常: " + e.getMessage(), e);
            // 清理可能的失败文件
            cleanupFailedFile(pcmFilePath);
        } finally {
            // 按顺序释放资源，避免重复释放
            releaseResources(codec, extractor, outputStream);
        }
        // Reached by every failure that did not return earlier, including a failed decode and an
        // empty output file.
        return null;
    }

    /**
     * 创建 MediaExtractor 并设置数据源
     */
    private static MediaExtractor createMediaExtractor(String audioFilePath) {
        // Makes two attempts, first with a path string and then with a file descriptor from a
        // FileInputStream. If both fail, the extractor is released and null is returned, so the
        // caller never receives an extractor without a data source.
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();

            try {
                // 方式1：直接使用文件路径设置数据源
                extractor.setDataSource(audioFilePath);
                Log.d(TAG, "MediaExtractor设置数据源成功");
                return extractor;
            } catch (IOException e) {
                Log.w(TAG, "方式1失败: " + e.getMessage());

                // 方式2：尝试使用FileDescriptor
                try (FileInputStream fis = new FileInputStream(audioFilePath)) {
                    // The descriptor only has to stay open while setDataSource runs.
                    // Try-with-resources closes the stream afterwards, and the extractor keeps its
                    // own reference.
                    extractor.setDataSource(fis.getFD());
                    Log.d(TAG, "MediaExtractor使用FileDescriptor设置数据源成功");
                } catch (IOException e2) {
                    Log.w(TAG, "方式2失败: " + e2.getMessage());
                    // Rethrowing as IOException sends control to the outer catch, which releases
                    // the extractor and returns null.
                    throw new IOException("所有设置数据源的方式都失败了", e2);
                }
                return extractor;
            }
        } catch (Exception e) {
            Log.e(TAG, "创建MediaExtractor失败: " + e.getMessage());
            if (extractor != null) {
                extractor.release();
            }
            return null;
        }
    }

    /**
     * 音频轨道信息类
     */
    private static class TrackInfo {
        /**
         * found false and trackIndex -1 together mean no audio track. The remaining fields matter
         * only when found is true.
         */
        boolean found = false;
        int trackIndex = -1;
        MediaFormat format;
        String mimeType;
        /**
         * These defaults survive only if findAudioTrack never overwrites them. When a track is
         * found but has no sample-rate key, the value becomes 48000 instead.
         */
        int sampleRate = TARGET_SAMPLE_RATE;
        int channelCount = TARGET_CHANNELS;
    }

    /**
     * 查找音频轨道
     */
    private static TrackInfo findAudioTrack(MediaExtractor extractor) {
        TrackInfo info = new TrackInfo();

        // Picks the first track whose MIME type starts with audio/ and stops there. Any later
        // audio tracks are ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);

            if (mime != null && mime.startsWith("audio/")) {
                info.found = true;
                info.trackIndex = i;
                info.format = format;
                info.mimeType = mime;

                // 安全获取音频参数，提供默认值
                try {
                    // getInteger throws when the key is absent, hence the catch with a fallback
                    // value.
                    info.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                } catch (Exception e) {
                    Log.w(TAG, "无法获取采样率，使用默认值");
                    info.sampleRate = 48000;
                }

                try {
                    info.channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } catch (Exception e) {
                    Log.w(TAG, "无法获取声道数，使用默认值");
                    info.channelCount = TARGET_CHANNELS;
                }

                // 特殊处理Opus格式
                if ("audio/opus".equals(mime)) {
                    // Opus默认采样率为48000Hz，但我们需要转换为16000Hz
                    // 即使检测到的采样率是0，也使用正确的Opus采样率
                    if (info.sampleRate <= 0) {
                        // Only opus tracks with a rate of zero or below are corrected here. The
                        // value may still be replaced later by the decoder's reported output
                        // format.
                        info.sampleRate = 48000;
                        Log.d(TAG, "Opus音频使用默认采样率: " + info.sampleRate);
                    }
                }

                break;
            }
        }

        return info;
    }

    /**
     * 创建音频解码器
     */
    private static MediaCodec createAudioDecoder(MediaFormat format, String primaryMime, String originalExt) {
        // Tries the track's own MIME type first, then each type listed for the extension that
        // differs from it, in table order. A codec is returned only after configure and start both
        // succeed, so callers get either a running codec or null.
        MediaCodec codec = null;

        // 首先尝试主要MIME类型
        try {
            codec = MediaCodec.createDecoderByType(primaryMime);
            // No surface, no crypto and no flags, so decoded output arrives in ByteBuffers that
            // decodeAudioData reads.
            codec.configure(format, null, null, 0);
            codec.start();
            Log.d(TAG, "使用主要MIME类型创建解码器成功: " + primaryMime);
            return codec;
        } catch (Exception e) {
            Log.w(TAG, "主要MIME类型解码器创建失败: " + primaryMime + ", 错误: " + e.getMessage());
        }

        // 尝试备用MIME类型
        String[] alternativeMimes = SUPPORTED_FORMATS.get(originalExt);
        if (alternativeMimes != null) {
            for (String altMime : alternativeMimes) {
                if (!altMime.equals(primaryMime)) {
                    try {
                        // Releases any codec left over from a failed configure or start before
                        // creating the next one.
                        if (codec != null) {
                            codec.release();
                        }
                        codec = MediaCodec.createDecoderByType(altMime);
                        codec.configure(format, null, null, 0);
                        codec.start();
                        Log.d(TAG, "使用备用MIME类型创建解码器成功: " + altMime);
                        return codec;
                    } catch (Exception e) {
                        Log.w(TAG, "备用MIME类型解码器创建失败: " + altMime + ", 错误: " + e.getMessage());
                    }
                }
            }
        }

        // Releases the codec from the last failed attempt, if configure or start was the step that
        // threw.
        if (codec != null) {
            codec.release();
        }

        return null;
    }

    /**
     * 解码音频数据并写入输出流
     */
    private static boolean decodeAudioData(MediaExtractor extractor, MediaCodec codec,
                                         FileOutputStream outputStream, int originalSampleRate, int originalChannels) {
        // Runs a synchronous MediaCodec loop. Each turn feeds at most one compressed sample and
        // drains at most one output buffer, with 10 ms timeouts (the arguments are in
        // microseconds). Input stops once an empty end-of-stream buffer is queued. The loop ends
        // only when an output buffer carries the end-of-stream flag.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        // Counts the bytes actually written. The method reports success only when this is above
        // zero.
        long totalBytes = 0;
        int frameCount = 0;

        try {
            while (!outputDone) {
                // 输入数据到解码器
                if (!inputDone) {
                    int inputBufferIndex = codec.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
                        if (inputBuffer != null) {
                            inputBuffer.clear();
                            // A negative size means the selected track has no more samples, which
                            // triggers the end-of-stream input buffer.
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            if (sampleSize < 0) {
                                // Queued with size 0 and only the EOS flag, so the decoder flushes
                                // its remaining output and then marks its last output buffer.
                                codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                                Log.d(TAG, "输入数据结束");
                            } else {
                                long presentationTimeUs = extractor.getSampleTime();
                                codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);
                                // advance runs only after the sample is queued, so each sample is
                                // submitted exactly once. A turn with no free input buffer submits
                                // nothing and retries on the next turn.
                                extractor.advance();
                            }
                        }
                    }
                }

                // 从解码器输出数据
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10000);
                if (outputBufferIndex >= 0) {
                    // An end-of-stream output buffer may still carry data, so it is processed
                    // below before the loop exits.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                        Log.d(TAG, "输出数据结束");
                    }

                    ByteBuffer outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                    if (outputBuffer != null && bufferInfo.size > 0) {
                        // 提取PCM数据并转换为目标格式
                        byte[] pcmData = new byte[bufferInfo.size];

                        // 保存当前buffer状态
                        int originalPosition = outputBuffer.position();
                        // Position and limit are saved here and restored in the finally block, so
                        // the buffer goes back to the codec unchanged even if processing throws.
                        int originalLimit = outputBuffer.limit();

                        try {
                            // 设置读取范围
                            outputBuffer.position(bufferInfo.offset);
                            // The valid bytes are the range from offset to offset plus size, e.g.
                            // offset 0 and size 4096 copies 4096 bytes.
                            outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                            outputBuffer.get(pcmData, 0, bufferInfo.size);

                            // 处理PCM数据：转换采样率和格式
                            byte[] processedData = processPcmData(pcmData, originalSampleRate, originalChannels,
                                                                TARGET_SAMPLE_RATE, TARGET_CHANNELS);

                            // processPcmData converts each buffer on its own, so interpolation
                            // never spans the boundary between two decoded buffers.
                            if (processedData != null && processedData.length > 0) {
                                outputStream.write(processedData);
                                totalBytes += processedData.length;
                                frameCount++;

                                // 记录第一帧的一些采样值用于调试
                                if (frameCount == 1) {
                                    // Only the first written buffer is logged.
                                    logFirstSamples(processedData);
                                }
                            }
                        } finally {
                            // 恢复buffer状态
                            outputBuffer.position(originalPosition);
                            outputBuffer.limit(originalLimit);
                        }
                    }

                    // Every dequeued output buffer is handed back, including the end-of-stream
                    // one, so the codec can reuse it for later output.
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // 输出格式改变，获取新的采样率和声道数
                    MediaFormat newFormat = codec.getOutputFormat();
                    // The decoder's reported rate and channel count replace the container values
                    // for all later buffers, e.g. a decoder that emits 2 channels gets those
                    // buffers averaged to mono. Other negative indices, such as try-again-later,
                    // fall through and the loop simply runs again.
                    Log.d(TAG, "输出格式变化: " + newFormat);

                    // 更新原始采样率和声道数
                    if (newFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        originalSampleRate = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                    if (newFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        originalChannels = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }

                    Log.d(TAG, "实际输出格式 - SampleRate: " + originalSampleRate + ", Channels: " + originalChannels);
                }
            }

            Log.d(TAG, "解码完成 - 帧数: " + frameCount + ", 总字节: " + totalBytes);
            // Any exception ends decoding with false. Bytes already written stay in the stream and
            // are closed by the caller.
            return totalBytes > 0;
        } catch (Exception e) {
            Log.e(TAG, "解码过程中发生异常: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 生成PCM文件路径
     */
    private static String generatePcmFilePath(String originalPath, String extension) {
        // Every branch replaces the text after the last dot with pcm. For m4a, webm and opus a dot
        // must exist, because getFileExtension found that extension. In the general branch a path
        // with no dot gets .pcm appended, e.g. rec becomes rec.pcm.
        if ("m4a".equals(extension)) {
            return originalPath.substring(0, originalPath.lastIndexOf(".")) + ".pcm";
        } else if ("webm".equals(extension) || "opus".equals(extension)) {
            return originalPath.substring(0, originalPath.lastIndexOf(".")) + ".pcm";
        } else {
            // 通用替换
            int lastDotIndex = originalPath.lastIndexOf(".");
            if (lastDotIndex > 0) {
                return originalPath.substring(0, lastDotIndex) + ".pcm";
            }
            return originalPath + ".pcm";
        }
    }

    /**
     * 清理失败的文件
     */
    private static void cleanupFailedFile(String filePath) {
        // A failed delete or an exception is only logged, so cleanup never replaces the original
        // error.
        if (filePath != null) {
            try {
                File failedFile = new File(filePath);
                if (failedFile.exists()) {
                    boolean deleted = failedFile.delete();
                    Log.d(TAG, "清理失败文件: " + filePath + " - " + (deleted ? "成功" : "失败"));
                }
            } catch (Exception e) {
                Log.w(TAG, "清理失败文件异常: " + e.getMessage());
            }
        }
    }

    /**
     * 获取文件扩展名
     */
    private static String getFileExtension(String fileName) {
        // Returns the text after the last dot anywhere in the string with its case kept, and
        // callers lowercase it, e.g. Voice.M4A gives M4A. No dot gives an empty string, which
        // matches no SUPPORTED_FORMATS key.
        if (fileName == null || !fileName.contains(".")) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 记录前几个采样值用于调试
     */
    private static void logFirstSamples(byte[] pcmData) {
        // Views at most the first 20 bytes, which is up to 10 little-endian samples, the byte
        // order processPcmData writes.
        ByteBuffer buf = ByteBuffer.wrap(pcmData, 0, Math.min(pcmData.length, 20)).order(ByteOrder.LITTLE_ENDIAN);
        if (buf.remaining() >= 2) {
            short sample1 = buf.getShort();
            Log.d(TAG, "第一个PCM数据块，大小: " + pcmData.length + ", 第一个采样值: " + sample1);

            // 显示更多采样值
            StringBuilder samples = new StringBuilder("前" + Math.min(10, pcmData.length / 2) + "个采样值: ");
            // Rewinds so the list starts again from the sample already logged above.
            buf.position(0);
            for (int i = 0; i < Math.min(10, pcmData.length / 2) && buf.remaining() >= 2; i++) {
                samples.append(buf.getShort()).append(" ");
            }
            Log.d(TAG, samples.toString());
        }
    }

    /**
     * 释放资源
     */
    private static void releaseResources(MediaCodec codec, MediaExtractor extractor, FileOutputStream outputStream) {
        // Stops the codec before releasing it. Each step has its own try, so one failure does not
        // keep the extractor or the stream from being released.
        if (codec != null) {
            try {
                // stop throws IllegalStateException when the codec is not executing, e.g. when
                // decoding never started. That case is logged at debug level only.
                codec.stop();
            } catch (IllegalStateException e) {
                // 解码器可能已经停止，忽略此异常
                Log.d(TAG, "MediaCodec已经停止，跳过stop()");
            } catch (Exception e) {
                Log.w(TAG, "停止MediaCodec时出错: " + e.getMessage());
            }

            try {
                codec.release();
            } catch (Exception e) {
                Log.e(TAG, "释放MediaCodec失败", e);
            }
        }

        if (extractor != null) {
            try {
                extractor.release();
            } catch (Exception e) {
                Log.e(TAG, "释放MediaExtractor失败", e);
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "关闭输出流失败", e);
            }
        }
    }

    /**
     * 处理PCM数据：转换采样率和声道数
     */
    private static byte[] processPcmData(byte[] originalData, int originalSampleRate, int originalChannels,
                                       int targetSampleRate, int targetChannels) {
        // Null means there is nothing to write, and decodeAudioData skips the write on a null or
        // empty result.
        if (originalData == null || originalData.length == 0) {
            return null;
        }

        // 验证数据长度，确保是16位采样的整数倍
        if (originalData.length % 2 != 0) {
            Log.w(TAG, "PCM数据长度不是2的倍数，进行裁剪");
            // An odd trailing byte cannot form a 16-bit sample, so it is dropped, e.g. 4097 bytes
            // become 4096 bytes, which is 2048 samples.
            originalData = java.util.Arrays.copyOf(originalData, originalData.length - 1);
        }

        // 如果采样率和声道数都匹配，直接返回（可能需要确保字节序）
        if (originalSampleRate == targetSampleRate && originalChannels == targetChannels) {
            // 确保输出是小端序
            return ensureLittleEndian(originalData);
        }

        // 将字节数组转换为 short 数组 (16-bit samples)
        ByteBuffer inputBuffer = ByteBuffer.wrap(originalData).order(ByteOrder.nativeOrder());
        // Samples are read in the platform's native byte order and written back as little-endian
        // at the end.
        int originalSamples = originalData.length / 2; // 16-bit = 2 bytes per sample
        short[] originalShorts = new short[originalSamples];
        for (int i = 0; i < originalSamples; i++) {
            originalShorts[i] = inputBuffer.getShort();
        }

        // 声道处理
        short[] channelProcessed;
        // Only multi-channel to mono is converted. Each interleaved frame is averaged, e.g. stereo
        // L=1000 and R=-200 gives 800/2 = 400. Integer division drops any trailing partial frame.
        // Every other channel combination passes through unchanged.
        if (originalChannels > 1 && targetChannels == 1) {
            // 多声道转单声道：平均化处理
            int monoSamples = originalSamples / originalChannels;
            channelProcessed = new short[monoSamples];

            for (int i = 0; i < monoSamples; i++) {
                long sum = 0;
                for (int ch = 0; ch < originalChannels; ch++) {
                    sum += originalShorts[i * originalChannels + ch];
                }
                // sum is a long, so adding the channels cannot overflow, and the average of shorts
                // always fits back in a short.
                channelProcessed[i] = (short) (sum / originalChannels);
            }
        } else {
            // 其他情况保持原样
            channelProcessed = originalShorts;
        }

        // 采样率转换：使用线性插值
        short[] sampleRateProcessed;
        if (originalSampleRate != targetSampleRate) {
            // ratio is target over original, e.g. 48000 to 16000 gives 1/3, so 3000 mono samples
            // become 1000 and output sample i reads from source position 3i.
            double ratio = (double) targetSampleRate / originalSampleRate;
            int newLength = (int) (channelProcessed.length * ratio);
            sampleRateProcessed = new short[newLength];

            for (int i = 0; i < newLength; i++) {
                // At 44100 Hz the source position is i times 2.75625. Output i=1 therefore lands
                // at 2.75625 and mixes source samples 2 and 3 with weights 0.24375 and 0.75625.
                double originalIndex = i / ratio;
                int indexFloor = (int) originalIndex;
                double fraction = originalIndex - indexFloor;

                if (indexFloor + 1 < channelProcessed.length) {
                    // 线性插值
                    short sample1 = channelProcessed[indexFloor];
                    short sample2 = channelProcessed[indexFloor + 1];
                    double interpolated = sample1 * (1.0 - fraction) + sample2 * fraction;
                    // The cast truncates toward zero. The interpolated value lies between the two
                    // samples, so it stays in short range.
                    sampleRateProcessed[i] = (short) interpolated;
                } else if (indexFloor < channelProcessed.length) {
                    // 边界情况，直接使用最后一个采样点
                    sampleRateProcessed[i] = channelProcessed[indexFloor];
                } else {
                    // 超出范围，使用最后一个有效值
                    sampleRateProcessed[i] = channelProcessed[channelProcessed.length - 1];
                }
            }
        } else {
            sampleRateProcessed = channelProcessed;
        }

        // 转换回字节数组，确保使用小端序
        ByteBuffer outputBuffer = ByteBuffer.allocate(sampleRateProcessed.length * 2)
                                          .order(ByteOrder.LITTLE_ENDIAN);
        // Output is always little-endian at 2 bytes per sample, whatever the platform's byte
        // order.
        for (short sample : sampleRateProcessed) {
            outputBuffer.putShort(sample);
        }

        return outputBuffer.array();
    }

    /**
     * 确保PCM数据是小端序格式
     */
    private static byte[] ensureLittleEndian(byte[] data) {
        // Used only when neither rate nor channels need converting. On a little-endian platform
        // the bytes are returned as they are, and the zero scan only logs.
        if (data == null || data.length == 0) {
            return data;
        }

        // 如果平台默认就是小端序，直接返回
        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            // 验证数据是否为有效的PCM数据（不是全0）
            boolean hasNonZeroData = false;
            for (byte b : data) {
                if (b != 0) {
                    hasNonZeroData = true;
                    break;
                }
            }

            // Warns only for all-zero buffers longer than 100 bytes. The data is returned
            // unchanged either way.
            if (!hasNonZeroData && data.length > 100) {
                Log.w(TAG, "检测到全为0的PCM数据，可能是未初始化的数据");
            }

            return data;
        }

        // 如果是大端序，需要转换
        ByteBuffer inputBuffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        // Reading each short as big-endian and writing it as little-endian swaps the two bytes of
        // every sample, e.g. 0x12 0x34 becomes 0x34 0x12.
        ByteBuffer outputBuffer = ByteBuffer.allocate(data.length).order(ByteOrder.LITTLE_ENDIAN);

        int sampleCount = data.length / 2;
        for (int i = 0; i < sampleCount; i++) {
            short sample = inputBuffer.getShort();
            outputBuffer.putShort(sample);
        }

        return outputBuffer.array();
    }

    /**
     * 移除开头的静音部分
     */
    private static byte[] removeLeadingSilence(byte[] pcmData, int silenceThreshold) {
        if (pcmData == null || pcmData.length == 0) {
            return pcmData;
        }

        // 检查数据长度是否为偶数（16位采样需要2字节对齐）
        if (pcmData.length % 2 != 0) {
            Log.w(TAG, "PCM数据长度不是2的倍数，无法正确检测静音");
            return pcmData;
        }

        ByteBuffer buffer = ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN);
        int silenceSamples = 0;

        // 检查前面的采样值是否在静音阈值内
        while (buffer.remaining() >= 2) {
            short sample = buffer.getShort();
            if (Math.abs(sample) < 100) { // 100是静音阈值
                silenceSamples++;
            } else {
                break;
            }
        }

        // 如果静音长度超过阈值，移除静音部分
        if (silenceSamples * 2 > silenceThreshold && silenceSamples * 2 < pcmData.length) {
            Log.d(TAG, "移除开头的静音部分: " + silenceSamples + " 采样 (" + (silenceSamples * 2) + " 字节)");
            int newLength = pcmData.length - (silenceSamples * 2);
            byte[] trimmedData = new byte[newLength];
            System.arraycopy(pcmData, silenceSamples * 2, trimmedData, 0, newLength);
            return trimmedData;
        } else if (silenceSamples * 2 > 0) {
            // 检测到静音但未达到阈值，保留原数据但记录
            Log.d(TAG, "检测到开头静音: " + silenceSamples + " 采样 (" + (silenceSamples * 2) + " 字节)，未超过阈值，保留");
        }

        return pcmData;
    }

    /**
     * 将PCM文件转换为base64字符串
     */
    public static String pcmToBase64(String pcmFilePath) {
        // Reads the whole file into one array before encoding. The Base64 text is about 4/3 of the
        // input length, e.g. one second of 16 kHz mono 16-bit PCM (32000 bytes) gives 42668
        // characters.
        if (pcmFilePath == null || !new File(pcmFilePath).exists()) {
            Log.e(TAG, "PCM文件不存在: " + pcmFilePath);
            return null;
        }

        FileInputStream fis = null;
        try {
            File pcmFile = new File(pcmFilePath);
            long fileLength = pcmFile.length();
            // 50 MB is 52428800 bytes, which keeps the int cast of fileLength below from
            // overflowing.
            if (fileLength > 50 * 1024 * 1024) { // 50MB limit
                Log.e(TAG, "PCM文件过大: " + fileLength);
                return null;
            }

            fis = new FileInputStream(pcmFile);
            byte[] pcmData = new byte[(int) fileLength];

            // 确保读取完整文件
            int totalRead = 0;
            int bytesRead;
            // read may return fewer bytes than requested, so the loop continues until the full
            // length has been read or -1 signals an early end.
            while (totalRead < fileLength && (bytesRead = fis.read(pcmData, totalRead, (int)(fileLength - totalRead))) != -1) {
                totalRead += bytesRead;
            }

            // A file that yields fewer bytes than its length reported at open returns null rather
            // than partial data.
            if (totalRead != fileLength) {
                Log.e(TAG, "读取PCM文件不完整: " + totalRead + " / " + fileLength);
                return null;
            }

            // 转换为base64
            String base64 = Base64.encodeToString(pcmData, Base64.NO_WRAP);
            Log.d(TAG, "PCM转base64成功，文件长度: " + pcmData.length + ", base64长度: " + base64.length());

            return base64;

        } catch (Exception e) {
            Log.e(TAG, "PCM转base64失败: " + e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Log.e(TAG, "关闭文件流失败", e);
                }
            }
        }
        return null;
    }

    /**
     * 直接将音频文件转换为base64 PCM字符串
     * 流程：音频文件 -> PCM文件 -> base64字符串 -> 删除临时PCM文件
     */
    public static String convertToBase64Pcm(String audioFilePath) {
        // Runs the extension check, decode and Base64 encode in sequence, and returns null at the
        // first failure.
        Log.d(TAG, "开始转换音频到base64 PCM: " + audioFilePath);

        if (audioFilePath == null || !new File(audioFilePath).exists()) {
            Log.e(TAG, "音频文件不存在: " + audioFilePath);
            return null;
        }

        // The gate looks only at the file name. A supported extension does not guarantee that the
        // content decodes.
        if (!isFormatSupported(audioFilePath)) {
            Log.e(TAG, "不支持的音频格式: " + getFileExtension(audioFilePath));
            return null;
        }

        String pcmFilePath;
        try {
            // 1. 转换为PCM文件
            pcmFilePath = convertToPcm(audioFilePath);
            if (pcmFilePath == null) {
                Log.e(TAG, "音频转PCM失败，返回null");
                return null;
            }

            Log.d(TAG, "音频转PCM成功: " + pcmFilePath);
        } catch (Exception e) {
            Log.e(TAG, "音频转PCM异常: " + e.getMessage(), e);
            return null;
        }

        try {
            // 2. 转换为base64字符串
            String base64Pcm = pcmToBase64(pcmFilePath);
            if (base64Pcm == null || base64Pcm.isEmpty()) {
                Log.e(TAG, "PCM转base64失败，返回null或空");
                return null;
            }

            Log.d(TAG, "PCM转base64成功，base64长度: " + base64Pcm.length());
            return base64Pcm;

        } catch (Exception e) {
            Log.e(TAG, "PCM转base64异常: " + e.getMessage(), e);
            return null;
        } finally {
            // 无论成功与否，都要删除中间生成的PCM文件
            try {
                // pcmFilePath is always set when this finally runs, because every path without a
                // PCM file returned earlier. The file is deleted whether encoding succeeded or
                // not.
                File pcmFile = new File(pcmFilePath);
                if (pcmFile.exists()) {
                    boolean deleted = pcmFile.delete();
                    Log.d(TAG, "清理临时PCM文件: " + deleted);
                }
            } catch (Exception e) {
                Log.w(TAG, "清理临时PCM文件失败", e);
            }
        }
    }

    // ==================== 旧接口 ====================

    /**
     * 转换为PCM，等同于 convertToPcm
     */
    public static String convertM4aToPcm(String m4aFilePath) {
        // Accepts any extension despite its name, since convertToPcm itself performs no format
        // check.
        return convertToPcm(m4aFilePath);
    }

    /**
     * 转换为base64 PCM，等同于 convertToBase64Pcm
     */
    public static String convertM4aToBase64Pcm(String audioFilePath) {
        return convertToBase64Pcm(audioFilePath);
    }

    /**
     * 转换为base64 PCM，但不删除生成的PCM文件
     */
    public static String convertM4aToBase64PcmNoDelete(String audioFilePath) {
        // Follows the same steps as convertToBase64Pcm but has no finally block, so the .pcm file
        // stays beside the source for the caller to reuse or delete.
        Log.d(TAG, "开始转换音频到base64 PCM: " + audioFilePath);

        if (audioFilePath == null || !new File(audioFilePath).exists()) {
            Log.e(TAG, "音频文件不存在: " + audioFilePath);
            return null;
        }

        if (!isFormatSupported(audioFilePath)) {
            Log.e(TAG, "不支持的音频格式: " + getFileExtension(audioFilePath));
            return null;
        }

        String pcmFilePath;
        try {
            // 1. 首先转换为PCM文件
            pcmFilePath = convertToPcm(audioFilePath);
            if (pcmFilePath == null) {
                Log.e(TAG, "音频转PCM失败，返回null");
                return null;
            }

            Log.d(TAG, "音频转PCM成功: " + pcmFilePath);
        } catch (Exception e) {
            Log.e(TAG, "音频转PCM异常: " + e.getMessage(), e);
            return null;
        }

        try {
            // 2. 将PCM文件转换为base64字符串
            String base64Pcm = pcmToBase64(pcmFilePath);
            if (base64Pcm == null || base64Pcm.isEmpty()) {
                Log.e(TAG, "PCM转base64失败，返回null或空");
                return null;
            }

            Log.d(TAG, "PCM转base64成功，base64长度: " + base64Pcm.length());
            return base64Pcm;

        } catch (Exception e) {
            Log.e(TAG, "PCM转base64异常: " + e.getMessage(), e);
            return null;
        }
    }

    // ==================== 辅助方法 ====================

    /**
     * 检查文件是否为支持的音频格式
     */
    public static boolean isFormatSupported(String filePath) {
        // The lookup is case-insensitive through toLowerCase, and each call logs the extension at
        // error level.
        if (filePath == null) return false;
        String ext = getFileExtension(filePath).toLowerCase();
        Log.e(TAG, "isFormatSupported: " + ext);
        return SUPPORTED_FORMATS.containsKey(ext);
    }

    // ==================== 工具方法 ====================

    /**
     * 保存到内部存储
     */
    public static boolean saveToInternalStorage(Context context, String fileName, String content) {
        // MODE_PRIVATE replaces any existing file of the same name in the app's private files
        // directory. getBytes encodes the text with the platform default charset.
        FileOutputStream fos = null;
        boolean success = false;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            success = true;
            Log.d("FileHelper", "文件保存成功: " + fileName);
        } catch (IOException e) {
            Log.e("FileHelper", "保存失败: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * 保存到外部存储的Downloads目录
     */
    public static boolean saveToDownloads(Context context, String fileName, String content) {
        // Inserts a Downloads entry through MediaStore, then writes the text through its URI.
        // Returns false when insert or openOutputStream yields null, or when any step throws.
        boolean success = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();

            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            // A null URI from insert leaves success false without raising an exception.
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream os = resolver.openOutputStream(uri);
                if (os != null) {
                    os.write(content.getBytes());
                    os.close();
                    success = true;
                    Log.d("ExternalStorage", "保存到Downloads成功");
                }
            }
        } catch (Exception e) {
            Log.e("ExternalStorage", "保存失败: " + e.getMessage());
        }
        return success;
    }
}
