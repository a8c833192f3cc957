// Stand-in for TUIChat's AudioRecorder: records 16 kHz mono 16-bit PCM with AudioRecord into a WAV file and hands each 40 ms frame to the listener.
package com.tencent.qcloud.tuikit.tuichat.component.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder {
    private static final int RATE = 16000, FRAME = 1280;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile AtomicBoolean session = new AtomicBoolean();

    public interface AudioRecorderCallback {
        void onStarted();

        void onFinished(String outputPath);

        void onFailed(int errorCode, String errorMessage);

        void onCanceled();
    }

    public interface PcmFrameListener {
        void onPcmFrame(byte[] data);
    }

    public static void startRecord(AudioRecorderCallback callback, PcmFrameListener listener) {
        session.set(false);
        final AtomicBoolean running = new AtomicBoolean(true);
        session = running;
        new Thread(() -> {
            AudioRecord rec = null;
            File file = new File(TUIChatService.getAppContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".wav");
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FRAME * 2));
                rec.startRecording();
                if (rec.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) throw new IllegalStateException("recorder did not start");
                main.post(callback::onStarted);
                out.write(new byte[44]);
                byte[] buf = new byte[FRAME];
                while (running.get()) {
                    int n = rec.read(buf, 0, FRAME);
                    if (n < 0) throw new IllegalStateException("read error " + n);
                    if (n == 0) continue;
                    out.write(buf, 0, n);
                    if (listener != null) listener.onPcmFrame(Arrays.copyOf(buf, n));
                }
                writeWavHeader(out, (int) out.length() - 44);
                main.post(() -> callback.onFinished(file.getAbsolutePath()));
            } catch (Exception e) {
                running.set(false);
                main.post(() -> callback.onFailed(-1, String.valueOf(e.getMessage())));
            } finally {
                if (rec != null) {
                    try {
                        rec.stop();
                    } catch (Exception ignored) {
                    }
                    rec.release();
                }
            }
        }, "AudioRecorder").start();
    }

    public static void stopRecord() {
        session.set(false);
    }

    private static void writeWavHeader(RandomAccessFile f, int dataLen) throws Exception {
        f.seek(0);
        f.writeBytes("RIFF");
        f.writeInt(Integer.reverseBytes(36 + dataLen));
        f.writeBytes("WAVEfmt ");
        f.writeInt(Integer.reverseBytes(16));
        f.writeShort(Short.reverseBytes((short) 1));
        f.writeShort(Short.reverseBytes((short) 1));
        f.writeInt(Integer.reverseBytes(RATE));
        f.writeInt(Integer.reverseBytes(RATE * 2));
        f.writeShort(Short.reverseBytes((short) 2));
        f.writeShort(Short.reverseBytes((short) 16));
        f.writeBytes("data");
        f.writeInt(Integer.reverseBytes(dataLen));
    }
}
