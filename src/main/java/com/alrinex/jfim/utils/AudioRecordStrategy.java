/*
 * Records mono 16-bit PCM from the microphone on a background thread and writes it either as a WAV
 * file or, through an AAC encoder and an MPEG-4 muxer, as an M4A file. start() builds the recorder
 * (and, for M4A, the encoder and muxer), posts onStarted to the main thread and launches the loop
 * that matches the output format. stop() and cancel() raise stopRequested and wait briefly for
 * that loop. The loop owns teardown: its finally block releases every resource and clears
 * isRecording, and it reports finish or failure through the main-thread handler, where the current
 * callback field decides whether the report is still wanted. While a take runs, the peak sample
 * and, if a listener is set, a copy of each PCM chunk are exposed to callers.
 */
package com.alrinex.jfim.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecordStrategy implements IAudioRecorderStrategy {

    private static final String TAG = "AudioRecordStrategy";

    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT   = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNEL_COUNT  = 1;
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * The WAV loop reserves this many zero bytes at the start of the file and overwrites them once
     * the data length is known.
     */
    private static final int WAV_HEADER_SIZE = 44;

    /**
     * Results are posted here so callbacks run on the main thread while the record loop runs on
     * its own thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AudioRecord audioRecord;

    @Nullable private AudioRecorderUtil.PcmFrameListener pcmFrameListener;

    private MediaCodec  encoder;
    private MediaMuxer  muxer;
    /**
     * Stays -1, and muxerStarted stays false, until the encoder reports its output format;
     * lastMuxerPtsUs of -1 means no sample has been written yet.
     */
    private int         muxerTrackIndex = -1;
    private boolean     muxerStarted    = false;
    private long        lastMuxerPtsUs  = -1;

    private AcousticEchoCanceler aec;
    private NoiseSuppressor      ns;

    private Thread recordThread;
    /**
     * Both flags are volatile because the caller's thread and the record thread read and write
     * them.
     */
    private volatile boolean isRecording   = false;
    private volatile boolean stopRequested = false;

    private String outputPath;
    private RecordConfig config;

    /**
     * Cleared by cancel() or after a final result is delivered; the notify methods compare against
     * it so reports from a stale take are dropped.
     */
    private InternalCallback callback;

    /**
     * pcmPtsSamples counts samples queued to the encoder and drives timestamps; totalPcmSamples
     * counts every sample read and drives the reported duration.
     */
    private long pcmPtsSamples   = 0;
    private long totalPcmSamples = 0;
    /**
     * Written by the record thread and read by getMaxAmplitude on other threads; reset only in
     * start(), so it holds the peak since the take began.
     */
    private volatile int maxAbsSample = 0;

    @Override
    public void start(String outputPath, RecordConfig cfg, InternalCallback cb) {
        // Early rejections are reported synchronously on the caller's thread, unlike later
        // results, which are posted.
        if (isRecording) {
            cb.onFailed(AudioRecorderUtil.ERR_ALREADY_RECORDING, "already recording");
            return;
        }
        if (TextUtils.isEmpty(outputPath)) {
            cb.onFailed(AudioRecorderUtil.ERR_RECORDER_FAILED, "outputPath is empty");
            return;
        }

        this.outputPath     = outputPath;
        this.config         = cfg;
        this.callback       = cb;
        // Must be cleared here because releaseAll at the end of the previous take left it true,
        // which would end the new loop at once.
        this.stopRequested  = false;
        totalPcmSamples     = 0;
        maxAbsSample        = 0;
        lastMuxerPtsUs      = -1;
        pcmPtsSamples       = 0;

        try {
            initAudioRecord(cfg.getSampleRate());
            if (cfg.getOutputFormat() == RecordConfig.OutputFormat.M4A) {
                initEncoderAndMuxer(outputPath, cfg);
            }
        } catch (Exception e) {
            Log.e(TAG, "start init failed: " + e.getMessage());
            // Releases whatever was created before the failure; clearing callback afterwards keeps
            // anything else from reporting for this take.
            releaseAll();
            cb.onFailed(AudioRecorderUtil.ERR_RECORDER_FAILED, e.getMessage());
            callback = null;
            return;
        }

        // Set before the thread starts, so a second start() is refused and stop() or cancel() find
        // the take running.
        isRecording = true;
        mainHandler.post(() -> {
            if (callback != null) callback.onStarted();
        });

        // WAV output runs the WAV loop; any other format runs the M4A loop, which uses the encoder
        // and muxer built above.
        recordThread = new Thread(cfg.getOutputFormat() == RecordConfig.OutputFormat.WAV
                ? this::recordLoopWav
                : this::recordLoopM4a,
                "AudioRecordStrategyThread");
        recordThread.start();
    }

    @Override
    public void stop() {
        if (!isRecording) return;
        stopRequested = true;
        // Waits at most 800 ms; if the loop is still draining, stop() returns and the result
        // arrives later through the main handler.
        joinRecordThread();
        // recordThread 内部负责 releaseAll + notifyFinished
    }

    @Override
    public void cancel() {
        if (!isRecording) return;
        stopRequested = true;
        joinRecordThread();
        // Delete and clear happen on the calling thread before any finish report posted by the
        // loop runs, so the callback == cb check drops that report and only onCanceled is
        // delivered.
        deleteOutputFile();
        InternalCallback cb = callback;
        callback = null;
        if (cb != null) mainHandler.post(cb::onCanceled);
    }

    private void initAudioRecord(int sampleRate) {
        int minBuf = AudioRecord.getMinBufferSize(sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT);
        // getMinBufferSize returns a negative error code for combinations the device does not
        // support, so anything not positive is treated as failure.
        if (minBuf <= 0) throw new IllegalStateException("getMinBufferSize failed: " + minBuf);

        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT, minBuf * 2);

        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IllegalStateException("AudioRecord not initialized");
        }

        // Both effects are optional: if one is unavailable or fails to attach, it is logged, left
        // null and recording goes on without it.
        if (AcousticEchoCanceler.isAvailable()) {
            try {
                aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                if (aec != null) { aec.setEnabled(true); Log.i(TAG, "AcousticEchoCanceler enabled"); }
            } catch (Throwable t) {
                Log.w(TAG, "Failed to enable AcousticEchoCanceler", t); aec = null;
            }
        } else {
            Log.w(TAG, "AcousticEchoCanceler not available on this device");
        }

        if (NoiseSuppressor.isAvailable()) {
            try {
                ns = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                if (ns != null) { ns.setEnabled(true); Log.i(TAG, "NoiseSuppressor enabled"); }
            } catch (Throwable t) {
                Log.w(TAG, "Failed to enable NoiseSuppressor", t); ns = null;
            }
        } else {
            Log.w(TAG, "NoiseSuppressor not available on this device");
        }
    }

    private void initEncoderAndMuxer(String outputPath, RecordConfig cfg) throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", cfg.getSampleRate(), CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, cfg.getAacBitRate());
        // 2048 bytes matches the chunk size read in recordLoopM4a, so one read fits in one encoder
        // input buffer.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 2);

        encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();

        // create muxer for the output file
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        // The muxer is not started here; drainEncoder adds the track and starts it when the
        // encoder first reports its output format.
        muxerTrackIndex = -1;
        muxerStarted    = false;
    }

    // ================= M4A recording loop =================

    private void recordLoopM4a() {
        // 2048 bytes is 1024 mono 16-bit samples; at 16000 Hz one chunk covers 64 ms.
        final int bufSize = 1024 * 2;
        byte[] pcmBuf = new byte[bufSize];

        try {
            audioRecord.startRecording();
            // Turns a start that did not reach the recording state into an exception, so the take
            // fails instead of reading nothing.
            checkRecordingStarted();

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            while (!stopRequested) {
                int read = audioRecord.read(pcmBuf, 0, bufSize);
                if (read < 0) throw new IllegalStateException("AudioRecord read failed: " + read);
                if (read == 0) continue;

                // Two bytes per sample for mono 16-bit PCM.
                totalPcmSamples += read / 2;
                updateMaxAmplitude(pcmBuf, read);
                dispatchPcmFrame(pcmBuf, read);
                // feed PCM to encoder
                int inputIdx = encoder.dequeueInputBuffer(10_000);
                if (inputIdx >= 0) {
                    ByteBuffer inputBuf = encoder.getInputBuffer(inputIdx);
                    if (inputBuf != null) {
                        inputBuf.clear();
                        inputBuf.put(pcmBuf, 0, read);
                        // Timestamp from samples queued so far: at 16000 Hz, after three
                        // 1024-sample chunks pcmPtsSamples is 3072, giving 192000 µs.
                        long pts = samplesToPtsUs(pcmPtsSamples);
                        encoder.queueInputBuffer(inputIdx, 0, read, pts, 0);
                        pcmPtsSamples += read / 2;
                    } else {
                        // Queues an empty buffer so the dequeued index is handed back to the
                        // encoder.
                        encoder.queueInputBuffer(inputIdx, 0, 0, 0, 0);
                    }
                }

                // With endOfStream false the drain returns at the first try-again, so output keeps
                // moving and input buffers come free without stalling the read loop.
                drainEncoder(false, bufferInfo);
            }

            // stop: send EOS, drain remaining
            MediaCodec.BufferInfo eosInfo = new MediaCodec.BufferInfo();
            int eosIdx = encoder.dequeueInputBuffer(10_000);
            // Draining output frees input buffers, so this waits until the EOS can be queued;
            // without it, drainEncoder(true) would wait forever for an EOS never sent.
            while (eosIdx < 0) {
                drainEncoder(false, eosInfo);
                eosIdx = encoder.dequeueInputBuffer(10_000);
            }
            // The end-of-stream buffer carries the next timestamp so the timeline stays
            // continuous.
            encoder.queueInputBuffer(eosIdx, 0, 0, samplesToPtsUs(pcmPtsSamples),
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // With endOfStream true the drain keeps polling until the buffer flagged as end of
            // stream comes out.
            drainEncoder(true, eosInfo);

            long duration = calcDurationMs();
            notifyFinishedOnMain(duration);

        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            notifyFailedOnMain(e.getMessage());
        } finally {
            // isRecording is cleared only after release, so a new start() cannot run while this
            // take's resources are still held.
            releaseAll();
            isRecording = false;
        }
    }

    /**
     * Moves encoded buffers into the muxer until the queue is empty (normal mode) or until the
     * end-of-stream buffer is seen (final mode).
     */
    private void drainEncoder(boolean endOfStream, MediaCodec.BufferInfo bufferInfo) {
        while (true) {
            int outIdx = encoder.dequeueOutputBuffer(bufferInfo, 10_000);
            switch (outIdx) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    if (!endOfStream) return;
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    // Only one audio track is added; a second format change is treated as a
                    // failure.
                    if (muxerStarted) throw new IllegalStateException("format changed twice");
                    muxerTrackIndex = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                    lastMuxerPtsUs = -1;
                    break;
                default:
                    if (outIdx >= 0) {
                        ByteBuffer outBuf = encoder.getOutputBuffer(outIdx);
                        if (outBuf != null && bufferInfo.size > 0 && muxerStarted) {
                            // keep timestamps strictly increasing for the muxer
                            if (lastMuxerPtsUs >= 0 && bufferInfo.presentationTimeUs <= lastMuxerPtsUs) {
                                // For example, a last timestamp of 64000 and a new one of 64000
                                // become 64001.
                                bufferInfo.presentationTimeUs = lastMuxerPtsUs + 1;
                            }
                            // Restricts the buffer to the valid region given by bufferInfo before
                            // writing.
                            outBuf.position(bufferInfo.offset);
                            outBuf.limit(bufferInfo.offset + bufferInfo.size);
                            muxer.writeSampleData(muxerTrackIndex, outBuf, bufferInfo);
                            lastMuxerPtsUs = bufferInfo.presentationTimeUs;
                        }
                        // Every dequeued output buffer is released, including ones skipped before
                        // the muxer started, so the encoder does not run out of output buffers.
                        encoder.releaseOutputBuffer(outIdx, false);
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
                    }
                    break;
            }
        }
    }

    // ================= WAV recording loop =================

    private void recordLoopWav() {
        int sampleRate = config.getSampleRate();
        byte[] buf = new byte[1024 * 2];

        try (RandomAccessFile raf = new RandomAccessFile(outputPath, "rw")) {
            // Zero bytes hold the header's place; audio data starts at offset 44.
            raf.write(new byte[WAV_HEADER_SIZE]); // placeholder header

            audioRecord.startRecording();
            checkRecordingStarted();

            while (!stopRequested) {
                int read = audioRecord.read(buf, 0, buf.length);
                if (read < 0) throw new IllegalStateException("AudioRecord read failed: " + read);
                if (read == 0) continue;
                totalPcmSamples += read / 2;
                updateMaxAmplitude(buf, read);
                dispatchPcmFrame(buf, read);
                raf.write(buf, 0, read);
            }

            // Two bytes per sample: 48000 samples give 96000 data bytes.
            long dataBytes = totalPcmSamples * 2L;
            raf.seek(0);
            // Rewrites the first 44 bytes now that the data length is known; try-with-resources
            // closes the file afterwards.
            raf.write(buildWavHeader(sampleRate, CHANNEL_COUNT, BITS_PER_SAMPLE, dataBytes));

            notifyFinishedOnMain(calcDurationMs());

        } catch (Exception e) {
            Log.e(TAG, "recordLoopWav failed: " + e.getMessage());
            notifyFailedOnMain(e.getMessage());
        } finally {
            releaseAll();
            isRecording = false;
        }
    }

    /**
     * Builds a little-endian 44-byte header; at 16000 Hz mono 16-bit, byteRate is 16000*1*16/8 =
     * 32000 and blockAlign is 2.
     */
    private static byte[] buildWavHeader(int sampleRate, int channels, int bitsPerSample, long dataBytes) {
        int byteRate    = sampleRate * channels * bitsPerSample / 8;
        int blockAlign  = channels * bitsPerSample / 8;
        ByteBuffer bb   = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        bb.put(new byte[]{});
        // Size field equals the data length plus the 36 header bytes that follow the first 8.
        bb.putInt((int)(36 + dataBytes));
        bb.put(new byte[]{});
        bb.put(new byte[]{});
        // 16 is the length of the PCM format block and 1 the PCM format code.
        bb.putInt(16);
        bb.putShort((short)1);
        bb.putShort((short)channels);
        bb.putInt(sampleRate);
        bb.putInt(byteRate);
        bb.putShort((short)blockAlign);
        bb.putShort((short)bitsPerSample);
        bb.put(new byte[]{});
        bb.putInt((int)dataBytes);
        return bb.array();
    }

    private void checkRecordingStarted() {
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            throw new IllegalStateException("AudioRecord startRecording failed");
        }
    }
    private long samplesToPtsUs(long samples) {
        // At 16000 Hz, 1024 samples give 1024*1000000/16000 = 64000 µs.
        return Math.max(0L, samples * 1_000_000L / config.getSampleRate());
    }

    private long calcDurationMs() {
        // At 16000 Hz, 48000 samples give 3000 ms.
        return totalPcmSamples * 1000L / config.getSampleRate();
    }

    /**
     * Reads little-endian 16-bit samples; an odd trailing byte is skipped.
     */
    private void updateMaxAmplitude(byte[] buf, int len) {
        for (int i = 0; i + 1 < len; i += 2) {
            int hi = buf[i + 1];
            int lo = buf[i] & 0xFF;
            // The signed high byte keeps the sign: bytes 0x34, 0x12 give 4660, and 0x00, 0x80 give
            // -32768.
            int sample = (hi << 8) | lo;
            // Math.abs(-32768) on an int is 32768, so that case is capped at 32767 to stay in
            // range.
            int abs = sample == Short.MIN_VALUE ? 0x7FFF : Math.abs(sample);
            if (abs > maxAbsSample) maxAbsSample = abs;
        }
    }

    private void dispatchPcmFrame(byte[] buf, int len) {
        AudioRecorderUtil.PcmFrameListener l = pcmFrameListener;
        if (l == null) return;
        // The loop reuses its buffer on the next read, so the listener gets its own copy.
        byte[] copy = new byte[len];
        System.arraycopy(buf, 0, copy, 0, len);
        // Listener exceptions are swallowed so they cannot end the record loop.
        try { l.onPcmFrame(copy); } catch (Throwable ignore) {}
    }

    private void notifyFinishedOnMain(long durationMs) {
        // The callback is captured on the record thread and compared again on the main thread; if
        // cancel or a new start replaced it meanwhile, the report is dropped.
        InternalCallback cb = callback; // this take's: a cancel followed by a new start must not get it
        if (cb == null) return;
        mainHandler.post(() -> {
            if (callback == cb) { cb.onFinished(durationMs); callback = null; }
        });
    }

    private void notifyFailedOnMain(String msg) {
        InternalCallback cb = callback;
        if (cb == null) return;
        mainHandler.post(() -> {
            if (callback == cb) { cb.onFailed(AudioRecorderUtil.ERR_RECORDER_FAILED, msg); callback = null; }
        });
    }

    private void joinRecordThread() {
        Thread t = recordThread;
        if (t != null) {
            // An interrupt ends the wait early; the field is cleared whether or not the thread has
            // finished.
            try { t.join(800); } catch (InterruptedException ignore) {}
            recordThread = null;
        }
    }

    private void deleteOutputFile() {
        if (!TextUtils.isEmpty(outputPath)) new File(outputPath).delete();
    }

    private void releaseAll() {
        // Setting stopRequested makes any loop still running exit on its next check.
        stopRequested = true;

        try {
            if (audioRecord != null) {
                try { audioRecord.stop(); } catch (Exception ignore) {}
                audioRecord.release();
            }
        } catch (Exception ignore) {} finally { audioRecord = null; }

        try { if (ns != null) ns.release(); } catch (Exception ignore) {} finally { ns = null; }
        try { if (aec != null) aec.release(); } catch (Exception ignore) {} finally { aec = null; }

        try {
            if (encoder != null) {
                try { encoder.stop(); } catch (Exception ignore) {}
                encoder.release();
            }
        } catch (Exception ignore) {} finally { encoder = null; }

        try {
            if (muxer != null) {
                // stop() is called only on a muxer that was started, since stopping one that never
                // started throws.
                try { if (muxerStarted && muxerTrackIndex >= 0) muxer.stop(); } catch (Exception ignore) {}
                muxer.release();
            }
        } catch (Exception ignore) {} finally {
            muxer = null; muxerStarted = false; muxerTrackIndex = -1; lastMuxerPtsUs = -1;
        }
    }

    /**
     * Raw peak in 0..32767, not normalized.
     */
    @Override public double getMaxAmplitude() { return maxAbsSample; }
    @Override public boolean isRecording()    { return isRecording; }

    public void setPcmFrameListener(@Nullable AudioRecorderUtil.PcmFrameListener listener) {
        this.pcmFrameListener = listener;
    }
}
