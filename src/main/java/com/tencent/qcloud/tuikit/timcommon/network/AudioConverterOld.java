/*
 * Decodes the first audio track of a media file with MediaExtractor and MediaCodec, converts each
 * decoded block to 16-bit little-endian mono at 16000 Hz by downmixing and linear resampling, and
 * streams the result into a headerless PCM file beside the input. pcmToBase64 reads such a file
 * whole, cuts leading near-silence longer than one second, and Base64-encodes the rest.
 * convertM4aToBase64Pcm runs these two steps in order and then deletes the intermediate PCM file.
 * All methods are static and share no mutable state, and exceptions are caught, logged and turned
 * into a null return.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音频转换工具类，用于将MP4/M4A格式音频转换为PCM格式，并支持Base64编码
 */
public class AudioConverterOld {
    private static final String TAG = "AudioConverter";
    
    // PCM音频参数
    private static final int TARGET_SAMPLE_RATE = 16000;
    /**
     * Together with TARGET_SAMPLE_RATE this fixes the output format: 16000 samples per second × 1
     * channel × 2 bytes gives the 32000 bytes per second that pcmToBase64 passes as its silence
     * limit.
     */
    private static final int TARGET_CHANNELS = 1;
    private static final int TARGET_BITS_PER_SAMPLE = 16;
    
    /**
     * 将m4a文件转换为PCM文件
     * @param m4aFilePath m4a文件路径
     * @return 转换后的PCM文件路径，失败返回null
     */
    public static String convertM4aToPcm(String m4aFilePath) {
        // A null or missing input path returns null before any extractor, codec or output file is
        // created.
        if (m4aFilePath == null || !new File(m4aFilePath).exists()) {
            Log.e(TAG, "m4a文件不存在: " + m4aFilePath);
            return null;
        }
        
        // The output path comes from swapping the ".m4a" text for ".pcm", or from appending ".pcm"
        // when the path has no ".m4a" text. The result is raw 16-bit
        // little-endian mono PCM at 16000 Hz with no header.
        String pcmFilePath = m4aFilePath.replace(".m4a", ".pcm");
        // Example: "/a/b.m4a" becomes "/a/b.pcm", while "/a/b.mp4" contains no ".m4a", so the
        // replace leaves it equal to the input and the result is "/a/b.mp4.pcm".
        if (pcmFilePath.equals(m4aFilePath)) {
            pcmFilePath = m4aFilePath + ".pcm";
        }
        File pcmFile = new File(pcmFilePath);
        
        // These are declared outside the try so the finally block can release whichever of them
        // were created, even when setup fails partway.
        MediaExtractor extractor = null;
        MediaCodec decoder = null;
        FileOutputStream outputStream = null;
        
        try {
            // 1. 创建MediaExtractor
            extractor = new MediaExtractor();
            extractor.setDataSource(m4aFilePath);
            
            // 2. 查找音频轨道
            int audioTrackIndex = -1;
            MediaFormat format = null;
            // The loop stops at the first track whose MIME type starts with "audio/", leaving
            // format holding that track's format for configuring the decoder.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrackIndex = i;
                    break;
                }
            }
            
            // The index check is what detects "no audio track", because format still holds the
            // last track's format when none matched.
            if (audioTrackIndex == -1 || format == null) {
                Log.e(TAG, "未找到音频轨道");
                return null;
            }
            
            // 获取原始音频格式信息
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            String mime = format.getString(MediaFormat.KEY_MIME);
            Log.d(TAG, "原始音频参数 - SampleRate: " + sampleRate + ", Channels: " + channelCount + ", MIME: " + mime);
            
            // 3. 创建MediaCodec解码器
            try {
                // A decoder setup failure is rethrown as IOException, and the outer catch turns it
                // into a null return.
                decoder = MediaCodec.createDecoderByType(mime);
                decoder.configure(format, null, null, 0);
                decoder.start();
                Log.d(TAG, "MediaCodec解码器创建并启动成功");
            } catch (Exception e) {
                Log.e(TAG, "创建MediaCodec解码器失败: " + e.getMessage(), e);
                throw new IOException("无法创建音频解码器: " + e.getMessage(), e);
            }
            
            // 选择轨道
            extractor.selectTrack(audioTrackIndex);
            
            // 准备输出流
            outputStream = new FileOutputStream(pcmFile);
            
            // 4. 解码循环
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // isEOS ends the loop only when the decoder emits a buffer flagged end-of-stream.
            // inputEOS only stops feeding input, so the loop keeps draining output after the
            // extractor runs dry.
            boolean isEOS = false;
            boolean inputEOS = false;
            int inputBufferIndex;
            int outputBufferIndex;
            int decodedFrameCount = 0;
            long totalPcmBytes = 0;
            
            while (!isEOS) {
                // 读取输入数据
                if (!inputEOS) {
                    // The timeout is 10000 microseconds. A negative index means no input buffer
                    // was free this round, and the loop goes on to drain output instead.
                    inputBufferIndex = decoder.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = decoder.getInputBuffer(inputBufferIndex);
                        if (inputBuffer != null) {
                            inputBuffer.clear();
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            // readSampleData returns a negative size at the end of the selected
                            // track. Queuing an empty buffer flagged END_OF_STREAM tells the
                            // decoder to flush its remaining output.
                            if (sampleSize < 0) {
                                // 没有更多数据
                                decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, 
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputEOS = true;
                            } else {
                                long sampleTime = extractor.getSampleTime();
                                decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, 
                                    sampleTime, 0);
                                // The extractor advances only after the sample has been queued, so
                                // each compressed sample is fed to the decoder exactly once.
                                extractor.advance();
                            }
                        }
                    }
                }
                
                // 获取输出数据
                outputBufferIndex = decoder.dequeueOutputBuffer(info, 10000);
                // Non-negative indexes are filled buffers and negative values are status codes.
                // Only the format change is handled; other statuses, such as try-again, just go
                // round the loop again.
                if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = decoder.getOutputBuffer(outputBufferIndex);
                    if (outputBuffer != null && info.size > 0) {
                        // Exactly info.size bytes are copied starting at info.offset. The position
                        // and limit are restored in finally because the buffer still belongs to
                        // the codec until it is released.
                        byte[] pcmData = new byte[info.size];
                        int originalPosition = outputBuffer.position();
                        int originalLimit = outputBuffer.limit();
                        try {
                            outputBuffer.position(info.offset);
                            outputBuffer.limit(info.offset + info.size);
                            outputBuffer.get(pcmData, 0, info.size);
                        } finally {
                            outputBuffer.position(originalPosition);
                            outputBuffer.limit(originalLimit);
                        }
                        
                        // 处理PCM数据（重采样、转通道等）
                        byte[] processedPcmData = processPcmData(pcmData, sampleRate, channelCount, 
                            TARGET_SAMPLE_RATE, TARGET_CHANNELS);
                        
                        if (processedPcmData != null && processedPcmData.length > 0) {
                            outputStream.write(processedPcmData);
                            totalPcmBytes += processedPcmData.length;
                            decodedFrameCount++;
                            
                            // Only the first written block is inspected. Its first sample and up
                            // to ten samples, read little-endian, are logged for diagnosis and do
                            // not affect the output.
                            if (decodedFrameCount == 1) {
                                // 验证第一帧PCM数据的内容
                                ByteBuffer buffer = ByteBuffer.wrap(processedPcmData, 0, 
                                    Math.min(processedPcmData.length, 20));
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                if (buffer.remaining() >= 2) {
                                    short firstSample = buffer.getShort();
                                    Log.d(TAG, "第一个PCM数据块，大小: " + processedPcmData.length + 
                                        ", 第一个采样值: " + firstSample);
                                    
                                    // 验证前几个采样值
                                    buffer.position(0);
                                    StringBuilder sampleStr = new StringBuilder("前");
                                    int sampleCount = Math.min(10, processedPcmData.length / 2);
                                    sampleStr.append(sampleCount).append("个采样值: ");
                                    for (int i = 0; i < sampleCount && buffer.remaining() >= 2; i++) {
                                        short sample = buffer.getShort();
                                        sampleStr.append(sample).append(" ");
                                    }
                                    Log.d(TAG, sampleStr.toString());
                                }
                            }
                        }
                    }
                    // Every filled index is released without rendering, including empty ones, so
                    // the codec can reuse the buffer. The end-of-stream flag is checked after the
                    // release.
                    decoder.releaseOutputBuffer(outputBufferIndex, false);
                    
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // 解码结束
                        isEOS = true;
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // 输出格式改变，更新采样率和通道数
                    MediaFormat newFormat = decoder.getOutputFormat();
                    Log.d(TAG, "输出格式变化: " + newFormat);
                    if (newFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        sampleRate = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                    if (newFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        channelCount = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                    Log.d(TAG, "实际输出格式 - SampleRate: " + sampleRate + ", Channels: " + channelCount);
                }
            }
            
            Log.d(TAG, "转换完成，PCM文件: " + pcmFilePath + ", 解码帧数: " + decodedFrameCount + ", 总PCM字节: " + totalPcmBytes);
            
            // 确保数据已写入文件（必须在close之前flush）
            outputStream.flush();
            outputStream.close();
            outputStream = null;
            
            // 验证PCM文件
            if (pcmFile.exists() && pcmFile.length() > 0) {
                Log.d(TAG, "PCM文件创建成功: " + pcmFilePath + ", 大小: " + pcmFile.length());
            } else {
                Log.e(TAG, "PCM文件创建失败");
                return null;
            }
            
            return pcmFilePath;
            
        } catch (Exception e) {
            Log.e(TAG, "转换失败: " + e.getMessage(), e);
            e.printStackTrace();
            // 清理失败的文件
            if (pcmFile.exists()) {
                pcmFile.delete();
            }
            return null;
        } finally {
            // 确保资源被释放
            if (decoder != null) {
                // stop throws IllegalStateException when the codec is not running. release is
                // attempted either way so the codec's resources are freed.
                try {
                    decoder.stop();
                } catch (IllegalStateException e) {
                    // 解码器可能已经停止，忽略此错误
                    Log.d(TAG, "MediaCodec已经停止，跳过stop()");
                } catch (Exception e) {
                    Log.w(TAG, "停止MediaCodec时出错: " + e.getMessage());
                }
                try {
                    decoder.release();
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
    }
    
    /**
     * 处理PCM数据：重采样、转通道等
     */
    private static byte[] processPcmData(byte[] pcmData, int srcSampleRate, int srcChannels, 
                                         int dstSampleRate, int dstChannels) {
        // Null or empty input returns null, which the caller treats as nothing to write.
        if (pcmData == null || pcmData.length == 0) {
            return null;
        }
        
        // 确保数据长度是16位采样的倍数（2字节）
        if (pcmData.length % 2 != 0) {
            Log.w(TAG, "PCM数据长度不是2的倍数，进行裁剪");
            byte[] trimmed = new byte[pcmData.length - 1];
            System.arraycopy(pcmData, 0, trimmed, 0, trimmed.length);
            pcmData = trimmed;
        }
        
        // 如果采样率和通道数都相同，直接返回（但要确保字节序正确）
        // MediaCodec通常输出的是小端序，但我们需要确保一致性
        if (srcSampleRate == dstSampleRate && srcChannels == dstChannels) {
            // 确保字节序为小端序（Android默认）
            return ensureLittleEndian(pcmData);
        }
        
        // 将字节数组转换为short数组（16位PCM）
        // 根据系统字节序读取数据
        ByteBuffer buffer = ByteBuffer.wrap(pcmData);
        // Samples are read in the platform's native byte order, which is the order MediaCodec uses
        // for 16-bit PCM output.
        buffer.order(ByteOrder.nativeOrder());
        short[] samples = new short[pcmData.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = buffer.getShort();
        }
        
        // 步骤1：如果通道数不同，先转通道数
        if (srcChannels > 1 && dstChannels == 1) {
            // 多声道转单声道：取平均值
            int outputSamples = samples.length / srcChannels;
            short[] monoSamples = new short[outputSamples];
            
            for (int i = 0; i < monoSamples.length; i++) {
                long sum = 0;
                for (int ch = 0; ch < srcChannels; ch++) {
                    sum += samples[i * srcChannels + ch];
                }
                monoSamples[i] = (short)(sum / srcChannels);
            }
            
            samples = monoSamples;
        }
        
        // 步骤2：重采样（如果采样率不同）
        if (srcSampleRate != dstSampleRate) {
            // Example: for 44100 Hz to 16000 Hz the ratio is about 0.3628, so 1024 input samples
            // give (int)371.5 = 371 outputs. Output 1 reads source position 2.75625, which blends
            // samples[2] × 0.24375 with samples[3] × 0.75625.
            double ratio = (double)dstSampleRate / srcSampleRate;
            int outputSamples = (int)(samples.length * ratio);
            short[] resampled = new short[outputSamples];
            
            // 使用线性插值进行重采样
            for (int i = 0; i < resampled.length; i++) {
                double srcIndex = i / ratio;
                int srcIndexInt = (int)srcIndex;
                double fraction = srcIndex - srcIndexInt;
                
                // The later branches cover positions at or past the last sample, where there is no
                // right neighbour. The cast to short truncates the interpolated value toward zero.
                if (srcIndexInt + 1 < samples.length) {
                    // 线性插值
                    resampled[i] = (short)(samples[srcIndexInt] * (1 - fraction) + 
                                          samples[srcIndexInt + 1] * fraction);
                } else if (srcIndexInt < samples.length) {
                    resampled[i] = samples[srcIndexInt];
                } else {
                    resampled[i] = samples[samples.length - 1];
                }
            }
            
            samples = resampled;
        }
        
        // 将short数组转换回字节数组
        // Android AudioTrack默认使用小端序
        ByteBuffer outputBuffer = ByteBuffer.allocate(samples.length * 2);
        outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : samples) {
            outputBuffer.putShort(sample); // 使用putShort直接写入，字节序已设置
        }
        
        return outputBuffer.array();
    }
    
    /**
     * 确保PCM数据为小端序（Android默认）
     */
    private static byte[] ensureLittleEndian(byte[] pcmData) {
        // On a little-endian platform the data is returned unchanged. The all-zero scan only logs
        // a warning, and only when the data is longer than 100 bytes.
        if (pcmData == null || pcmData.length == 0) {
            return pcmData;
        }
        
        ByteOrder nativeOrder = ByteOrder.nativeOrder();
        if (nativeOrder == ByteOrder.LITTLE_ENDIAN) {
            // 系统已经是小端序，数据原样返回；全为0时给出提示
            for (byte b : pcmData) {
                if (b != 0) {
                    return pcmData;
                }
            }
            if (pcmData.length > 100) {
                // 全为0，可能是未初始化的数据
                Log.w(TAG, "检测到全为0的PCM数据，可能是未初始化的数据");
            }
            return pcmData;
        } else {
            // 系统是大端序：按大端序读取，再以小端序写出
            ByteBuffer inputBuffer = ByteBuffer.wrap(pcmData);
            inputBuffer.order(ByteOrder.BIG_ENDIAN);
            ByteBuffer outputBuffer = ByteBuffer.allocate(pcmData.length);
            outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < pcmData.length / 2; i++) {
                short sample = inputBuffer.getShort();
                outputBuffer.putShort(sample);
            }
            return outputBuffer.array();
        }
    }
    
    /**
     * 移除PCM数据开头的静音部分
     * @param pcmData PCM音频数据
     * @param maxSilenceBytes 静音阈值字节数，开头静音超过该值时移除全部开头静音
     * @return 处理后的PCM数据
     */
    private static byte[] removeLeadingSilence(byte[] pcmData, int maxSilenceBytes) {
        // Odd-length input is returned unchanged because silence is measured over whole 16-bit
        // samples.
        if (pcmData == null || pcmData.length == 0) {
            return pcmData;
        }
        
        // 确保数据长度是16位采样的倍数
        if (pcmData.length % 2 != 0) {
            Log.w(TAG, "PCM数据长度不是2的倍数，无法正确检测静音");
            return pcmData;
        }
        
        // 将字节数组转换为short数组（16位PCM）
        ByteBuffer buffer = ByteBuffer.wrap(pcmData);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // PCM通常使用小端序
        
        int silenceSamples = 0;
        // A sample counts as silent when its absolute value is below 100 on the 16-bit scale. The
        // scan stops at the first louder sample.
        int silenceThreshold = 100; // 静音阈值（16位PCM的绝对值）
        
        // 检测开头的静音部分
        while (buffer.remaining() >= 2) {
            short sample = buffer.getShort();
            if (Math.abs(sample) < silenceThreshold) {
                silenceSamples++;
            } else {
                // 遇到非静音样本，停止检测
                break;
            }
        }
        
        // 如果静音部分超过阈值，则移除全部开头静音
        int silenceBytes = silenceSamples * 2;
        // Leading silence is removed only when it is longer than maxSilenceBytes and is not the
        // whole buffer. With a limit of 32000, 20000 silent samples (40000 bytes) are cut, 15000
        // (30000 bytes) are kept, and an entirely silent buffer is returned unchanged.
        if (silenceBytes > maxSilenceBytes && silenceBytes < pcmData.length) {
            Log.d(TAG, "移除开头的静音部分: " + silenceSamples + " 采样 (" + silenceBytes + " 字节)");
            byte[] processed = new byte[pcmData.length - silenceBytes];
            System.arraycopy(pcmData, silenceBytes, processed, 0, processed.length);
            return processed;
        } else if (silenceBytes > 0) {
            Log.d(TAG, "检测到开头静音: " + silenceSamples + " 采样 (" + silenceBytes + " 字节)，未超过阈值，保留");
        }
        
        return pcmData;
    }
    
    /**
     * 将PCM文件转换为Base64字符串
     * @param pcmFilePath PCM文件路径
     * @return Base64编码的PCM字符串，失败返回null
     */
    public static String pcmToBase64(String pcmFilePath) {
        // A null or missing path returns null without opening anything.
        if (pcmFilePath == null || !new File(pcmFilePath).exists()) {
            Log.e(TAG, "PCM文件不存在: " + pcmFilePath);
            return null;
        }
        
        FileInputStream inputStream = null;
        try {
            File pcmFile = new File(pcmFilePath);
            long fileSize = pcmFile.length();
            
            // 检查文件大小，避免读取过大文件
            if (fileSize > 50 * 1024 * 1024) { // 50MB限制
                Log.e(TAG, "PCM文件过大: " + fileSize);
                return null;
            }
            
            inputStream = new FileInputStream(pcmFile);
            byte[] pcmData = new byte[(int)fileSize];
            int bytesRead = 0;
            int totalRead = 0;
            // The read loops because read may return fewer bytes than requested. It stops at end
            // of file, and a short total then yields null.
            while (totalRead < fileSize && (bytesRead = inputStream.read(pcmData, totalRead, (int)(fileSize - totalRead))) != -1) {
                totalRead += bytesRead;
            }
            
            if (totalRead != fileSize) {
                Log.e(TAG, "读取PCM文件不完整: " + totalRead + " / " + fileSize);
                return null;
            }
            
            // 开头静音超过1秒时移除全部开头静音
            // 16kHz, 16bit, 1通道 = 32000字节/秒
            pcmData = removeLeadingSilence(pcmData, 32000);
            
            // 转换为base64
            String base64 = Base64.encodeToString(pcmData, Base64.NO_WRAP);
            Log.d(TAG, "PCM转base64成功，原始长度: " + fileSize + ", 处理后长度: " + pcmData.length + ", base64长度: " + base64.length());
            
            return base64;
            
        } catch (Exception e) {
            Log.e(TAG, "PCM转base64失败: " + e.getMessage(), e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e(TAG, "关闭文件流失败", e);
                }
            }
        }
    }
    
    /**
     * 将m4a文件转换为Base64编码的PCM字符串
     * @param m4aFilePath m4a文件路径
     * @return Base64编码的PCM字符串，失败返回null
     */
    public static String convertM4aToBase64Pcm(String m4aFilePath) {
        Log.d(TAG, "开始转换m4a到base64 PCM: " + m4aFilePath);
        
        // This check duplicates the one in convertM4aToPcm so a missing input is logged before any
        // conversion starts.
        if (m4aFilePath == null || !new File(m4aFilePath).exists()) {
            Log.e(TAG, "m4a文件不存在: " + m4aFilePath);
            return null;
        }
        
        // 1. 转换为PCM文件
        String pcmFilePath = null;
        // convertM4aToPcm catches its own exceptions, so this catch only guards against anything
        // that still escapes it.
        try {
            pcmFilePath = convertM4aToPcm(m4aFilePath);
            if (pcmFilePath == null) {
                Log.e(TAG, "m4a转PCM失败，返回null");
                return null;
            }
            Log.d(TAG, "m4a转PCM成功: " + pcmFilePath);
        } catch (Exception e) {
            Log.e(TAG, "m4a转PCM异常: " + e.getMessage(), e);
            return null;
        }
        
        // 2. 转换为Base64
        try {
            String base64 = pcmToBase64(pcmFilePath);
            if (base64 == null || base64.isEmpty()) {
                Log.e(TAG, "PCM转base64失败，返回null或空");
                return null;
            }
            Log.d(TAG, "PCM转base64成功，base64长度: " + base64.length());
            return base64;
        } catch (Exception e) {
            Log.e(TAG, "PCM转base64异常: " + e.getMessage(), e);
            return null;
        } finally {
            // 清理临时PCM文件
            try {
                // pcmFilePath is non-null here because the earlier block returns when conversion
                // fails. This finally runs on success and on failure alike, so the intermediate
                // file is removed unless the delete itself fails.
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
}
