/*
 * Downsamples 20 ms frames of 16-bit PCM from 48 kHz to 16 kHz. The constructor builds a 64-tap
 * Kaiser-windowed sinc low-pass filter once. processFrame or processFrames then compute each
 * output sample as a filtered sum of the input around every third source sample. Results and
 * errors reach the caller only through ResampleCallback, and the data callback runs while
 * processingLock is held. The same lock guards the running call count and processing time, which
 * getStatistics turns into averages.
 */
package com.tencent.qcloud.tuikit.tuicallkit;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Android原生环境下进行音频重采样的方案
 */
public class VoiceRecognitionResamplerOld {
    private static final String TAG = "AudioResampler";

    // 音频参数常量
    private static final int TARGET_SAMPLE_RATE = 16000;
    /**
     * With the 16 kHz target this gives resampleRatio 3.0, so every output position lands exactly
     * on an input sample.
     */
    private static final int SOURCE_SAMPLE_RATE = 48000;

    // 采样率比例 (48000 / 16000 = 3.0)
    private static final double resampleRatio = (double) SOURCE_SAMPLE_RATE / TARGET_SAMPLE_RATE;

    // 帧参数
    private static final int FRAME_DURATION_MS = 20;
    /**
     * 48000 * 20 / 1000 = 960 samples; processFrame rejects any other input length.
     */
    private static final int SOURCE_SAMPLES_PER_FRAME =
        SOURCE_SAMPLE_RATE * FRAME_DURATION_MS / 1000;
    /**
     * 16000 * 20 / 1000 = 320 samples, the size of every output frame.
     */
    private static final int TARGET_SAMPLES_PER_FRAME =
        TARGET_SAMPLE_RATE * FRAME_DURATION_MS / 1000;
    private static final int BITS_PER_SAMPLE = 16;

    // 质量参数 - 改进的FIR滤波器
    private static final int FIR_FILTER_LENGTH = 64;
    /**
     * 16000 * 0.46875 = 7500 Hz, just under the 8 kHz Nyquist limit of the output rate.
     */
    private static final double CUTOFF_FREQUENCY = TARGET_SAMPLE_RATE * 0.46875;
    /**
     * Filled once in the constructor, normalized to sum to 1, and indexed 0..63 by tap position.
     */
    private final float[] firCoefficients;

    // 状态和统计
    private volatile boolean isInitialized = false;
    /**
     * Guards the two statistics counters and serializes resampling calls; it is held while the
     * data callback runs, so a slow callback delays other threads' frames and statistics reads.
     */
    private final Object processingLock = new Object();

    /**
     * Each processFrame call adds 1 here, and so does each processFrames call, however many frames
     * it holds.
     */
    private long totalFramesProcessed = 0;
    private long totalProcessingTimeNs = 0;

    // 回调接口
    public interface ResampleCallback {
        void onResampledData(short[] data, int length);

        void onResampleError(String error);
    }

    public static class ResampleStats {
        public long framesProcessed;
        public double estimatedCpuUsage;
        public double averageProcessingTimeMs;
    }

    /**
     * 构造函数
     */
    public VoiceRecognitionResamplerOld() {
        // 1. 设计抗混叠低通滤波器（在目标采样率的奈奎斯特频率以下）
        this.firCoefficients = designOptimalLowPassFilter();

        // 2. 初始化完成
        isInitialized = true;
        Log.i(TAG, String.format("Resampler initialized: %dHz -> %dHz, ratio: %.3f",
            SOURCE_SAMPLE_RATE, TARGET_SAMPLE_RATE, resampleRatio));
    }

    /** 处理音频帧 */
    public void processFrame(short[] sourceData, ResampleCallback callback) {
        // The constructor sets this before returning, so it is false only after release.
        if (!isInitialized) {
            notifyError(callback, "Resampler not initialized");
            return;
        }

        // Also rejects partial frames: a 959-sample array is reported through onResampleError and
        // nothing is produced.
        if (sourceData == null || sourceData.length != SOURCE_SAMPLES_PER_FRAME) {
            notifyError(callback, String.format(
                "Invalid input data: expected %d samples, got %s",
                SOURCE_SAMPLES_PER_FRAME, sourceData == null ? "null" : sourceData.length));
            return;
        }

        synchronized (processingLock) {
            long startTime = System.nanoTime();

            try {
                // A new array per call, so one call's result is not overwritten by the next.
                short[] resampledData = new short[TARGET_SAMPLES_PER_FRAME];

                // 使用改进的重采样算法
                int samplesWritten = highQualityResampleWithFilter(sourceData, resampledData);

                updateStatistics(System.nanoTime() - startTime);

                // 通知结果
                if (callback != null) {
                    // samplesWritten is always 320, the full output frame.
                    callback.onResampledData(resampledData, samplesWritten);
                }

            } catch (Exception e) {
                Log.e(TAG, "Error during resampling", e);
                notifyError(callback, "Resampling error: " + e.getMessage());
            }
        }
    }

    /** 批量处理多个帧 */
    public void processFrames(List<short[]> sourceFrames, ResampleCallback callback) {
        // Null or empty input returns without invoking either callback method.
        if (sourceFrames == null || sourceFrames.isEmpty()) {
            return;
        }

        synchronized (processingLock) {
            long startTime = System.nanoTime();

            try {
                List<short[]> resampledFrames = new ArrayList<>();

                for (short[] frame : sourceFrames) {
                    // Frames of any other length are dropped silently; a null element throws, and
                    // the catch turns that into one onResampleError for the whole batch.
                    if (frame.length == SOURCE_SAMPLES_PER_FRAME) {
                        short[] resampled = new short[TARGET_SAMPLES_PER_FRAME];
                        highQualityResampleWithFilter(frame, resampled);
                        resampledFrames.add(resampled);
                    }
                }

                updateStatistics(System.nanoTime() - startTime);

                if (callback != null && !resampledFrames.isEmpty()) {
                    short[] combined = combineFrames(resampledFrames);

                    // Delivers one array with 320 samples per accepted frame, in input order; if
                    // no frame was accepted, nothing is delivered.
                    callback.onResampledData(combined, combined.length);
                }

            } catch (Exception e) {
                Log.e(TAG, "Error during batch resampling", e);
                notifyError(callback, "Batch resampling error: " + e.getMessage());
            }
        }
    }

    /**
     * 高质量重采样 - 带有FIR抗混叠滤波器
     *
     * 这个版本包含了滤波器处理，而不只是简单插值
     *
     */
    private int highQualityResampleWithFilter(short[] input, short[] output) {
        final int outputLength = output.length;
        final int halfFilterLength = FIR_FILTER_LENGTH / 2;

        for (int i = 0; i < outputLength; i++) {
            // With ratio 3.0, output i maps to input position 3i, e.g. output 10 is centred on
            // input 30.
            double srcPosition = i * resampleRatio;

            // 使用FIR滤波器插值，带边界检查
            double result = firInterpolateWithBounds(input, srcPosition, halfFilterLength);

            // 限幅并转换
            output[i] = clampToShort(result);
        }

        return outputLength;
    }

    /**
     * 带边界检查的FIR插值
     */
    private double firInterpolateWithBounds(short[] input, double srcPos, int halfTaps) {
        // 找到最接近的整数位置
        int intPos = (int) Math.floor(srcPos);
        double frac = srcPos - intPos;

        double sum = 0.0;
        for (int tap = 0; tap < FIR_FILTER_LENGTH; ++tap) {
            // Taps span input indices intPos-32 to intPos+31; for output 0 that is -32..31, so the
            // 32 negative indices are skipped below.
            int srcIdx = intPos - halfTaps + tap;

            // 边界检查
            if (srcIdx < 0 || srcIdx >= SOURCE_SAMPLES_PER_FRAME) {
                // Out-of-frame taps add nothing, so near either end of the frame the sum uses
                // fewer taps; no samples are carried over between frames.
                continue; // 跳过越界样本
            }

            // 计算滤波器系数（支持分数延迟）
            double coeff = getFIRCoefficientForDelay(tap - halfTaps - frac);
            // With an integer position frac is 0, so the delay passed is tap-32 and the
            // coefficient returned is firCoefficients[tap].
            sum += input[srcIdx] * coeff;
        }

        return sum;
    }

    /**
     * 设计低通滤波器（确保在目标采样率下的抗混叠效果）
     *
     * 创建一个FIR低通滤波器：
     * 1. 截止频率设置为目标采样率的约46.875%
     * 2. 使用Kaiser窗口获得更好的频率响应
     * 3. 严格进行幅度归一化
     *
     */
    private float[] designOptimalLowPassFilter() {
        float[] coeffs = new float[FIR_FILTER_LENGTH];

        // 重要：使用Kaiser窗口以获得更好的频率选择性
        double[] window = calculateKaiserWindow(FIR_FILTER_LENGTH, 4.0);
        int half = FIR_FILTER_LENGTH / 2;

        for (int n = 0; n < FIR_FILTER_LENGTH; ++n) {
            // index runs -32..31, placing the sinc peak at n = 32.
            int index = n - half;

            // 理想sinc低通滤波器
            if (index == 0) {
                // sinc 在中心点的极限值 2 * fc / fs
                coeffs[n] = (float) (2 * CUTOFF_FREQUENCY / SOURCE_SAMPLE_RATE);
            } else {
                double piIndex = Math.PI * index;
                // For index 1: sin(2π·7500/48000)/π ≈ 0.8315/3.1416 ≈ 0.265, against 0.3125 at the
                // centre.
                double arg = CUTOFF_FREQUENCY * index / SOURCE_SAMPLE_RATE;
                coeffs[n] = (float) (Math.sin(2 * Math.PI * arg) / piIndex);
            }

            // 应用Kaiser窗口
            coeffs[n] *= (float) window[n];
        }

        // 归一化滤波器系数使直流增益为1（关键步骤！）
        normalizeCoefficients(coeffs);

        Log.d(TAG, String.format("Designed LPF: cutoff=%.1fHz, length=%d", CUTOFF_FREQUENCY,
            FIR_FILTER_LENGTH));
        return coeffs;
    }

    /**
     * Kaiser窗口设计（比Hamming窗口更优的频率选择性）
     *
     * Kaiser窗口在主瓣宽度和旁瓣抑制之间提供了更好的权衡，
     * 这对于抗混叠滤波器来说特别重要。
     *
     * @param length 窗口长度
     * @param beta Kaiser参数（β值越大，旁瓣越小但主瓣越宽）
     * @return 窗口系数数组
     */
    private double[] calculateKaiserWindow(int length, double beta) {
        double[] window = new double[length];
        double i0Beta = modifiedBesselI0(beta);

        for (int n = 0; n < length; ++n) {
            // x maps n = 0..length-1 onto -1..1, so both end taps get I0(0)/I0(beta) and the
            // middle taps approach 1.
            double x = 2.0 * n / (length - 1) - 1.0;
            double arg = beta * Math.sqrt(1.0 - x * x);
            window[n] = modifiedBesselI0(arg) / i0Beta;
        }

        return window;
    }

    /**
     * 修正的零阶Bessel函数（用于Kaiser窗口计算）
     *
     * 使用级数展开公式计算：I₀(x) = Σ((x/2)^k / k!)²
     *
     * @param x 输入参数
     * @return 修正Bessel函数值
     */
    private double modifiedBesselI0(double x) {
        double sum = 1.0;
        double term = 1.0;
        double xHalf = x / 2.0;

        // 使用级数展开计算
        for (int k = 1; k <= 20; ++k) {
            // Each term is the previous one times (x/2)^2/k^2, which yields ((x/2)^k/k!)^2 without
            // computing factorials.
            term *= (xHalf * xHalf) / (k * k);
            sum += term;
            // The loop ends after 20 terms or as soon as a term falls below 1e-12, whichever comes
            // first.
            if (term < 1e-12)
                break; // 收敛检查
        }
        return sum;
    }

    /**
     * 严格归一化滤波器系数（确保直流增益为1）
     *
     * 这是抗混叠滤波器的关键步骤。归一化确保：
     * 1. 直流成分（频率为0）保持不变
     * 2. 整个滤波器在通带内具有单位增益
     * 3. 防止滤波后的信号幅度变化
     *
     */
    private void normalizeCoefficients(float[] coeffs) {
        // 计算系数总和（直流增益）
        float sum = 0.0f;
        // After the division below the 64 coefficients add up to 1, so a constant input of 1000
        // comes out near 1000 away from the frame edges.
        for (float coeff : coeffs) {
            sum += coeff;
        }

        // 检查是否需要归一化（避免除零和数值误差）
        if (Math.abs(sum) > 1e-12f) {
            // 归一化每个系数
            for (int i = 0; i < coeffs.length; ++i) {
                // Only reached when the sum is not near zero; otherwise the coefficients stay as
                // designed.
                coeffs[i] /= sum;
            }
        }
    }

    /**
     * 获取滤波器系数（支持分数延迟） 用于支持非整数采样率转换比率的插值计算
     *
     * @param delay 分数延迟值
     * @return 插值滤波器系数
     */
    private double getFIRCoefficientForDelay(double delay) {
        // Splits the delay into whole and fractional parts; for delay -32.0 intDelay is -32 and
        // the lookup below is index 0.
        int intDelay = (int) Math.floor(delay);
        double frac = delay - intDelay;
        int center = FIR_FILTER_LENGTH / 2;

        // Delays outside -32..31 fall off the table and weigh nothing.
        if (center + intDelay < 0 || center + intDelay >= FIR_FILTER_LENGTH) {
            return 0.0;
        }

        // 如果没有分数延迟，直接返回系数
        if (frac <= 1e-12 || center + intDelay + 1 >= FIR_FILTER_LENGTH) {
            // Integer delays, and the last table entry, which has no right neighbour, use a stored
            // coefficient directly.
            return firCoefficients[center + intDelay];
        }

        // 线性插值
        double coeff1 = firCoefficients[center + intDelay];
        // A fractional delay blends the two neighbouring coefficients linearly, e.g. frac 0.25
        // gives 0.75·c[k] + 0.25·c[k+1].
        double coeff2 = firCoefficients[center + intDelay + 1];
        return coeff1 * (1.0 - frac) + coeff2 * frac;
    }

    /** 初始化完成 */
    public boolean isInitialized() {
        return isInitialized;
    }

    /** 获取统计信息 */
    public ResampleStats getStatistics() {
        ResampleStats stats = new ResampleStats();
        synchronized (processingLock) {
            stats.framesProcessed = totalFramesProcessed;

            if (totalFramesProcessed > 0) {
                // Average per counted call, e.g. 10,000,000 ns over 20 calls gives 0.5 ms; with no
                // calls both averages stay 0.
                stats.averageProcessingTimeMs = (totalProcessingTimeNs / 1_000_000.0) / totalFramesProcessed;
                // Share of the 20 ms real-time budget per frame: 0.5 ms gives 2.5 %.
                stats.estimatedCpuUsage = (stats.averageProcessingTimeMs / FRAME_DURATION_MS) * 100.0;
            }
        }

        return stats;
    }

    /** 重置统计信息 */
    public void resetStatistics() {
        synchronized (processingLock) {
            totalFramesProcessed = 0;
            totalProcessingTimeNs = 0;
        }
    }

    /** 释放资源 */
    public void release() {
        synchronized (processingLock) {
            // Only the flag changes; the filter table stays, and processFrame refuses work from
            // now on.
            isInitialized = false;
            Log.i(TAG, "Resampler released");
        }
    }

    private short[] combineFrames(List<short[]> frames) {
        // Every stored frame holds exactly 320 samples, so three frames give 960.
        int totalSamples = frames.size() * TARGET_SAMPLES_PER_FRAME;
        short[] combined = new short[totalSamples];

        int offset = 0;
        for (short[] frame : frames) {
            System.arraycopy(frame, 0, combined, offset, frame.length);
            offset += frame.length;
        }

        return combined;
    }

    private short clampToShort(double value) {
        // Math.round rounds halves up before clamping, e.g. 40000.4 becomes 32767 and -2.5 becomes
        // -2.
        int intValue = (int) Math.round(value);
        if (intValue > Short.MAX_VALUE)
            return Short.MAX_VALUE;
        if (intValue < Short.MIN_VALUE)
            return Short.MIN_VALUE;
        return (short) intValue;
    }

    private void updateStatistics(long processingTimeNs) {
        totalFramesProcessed++;
        totalProcessingTimeNs += processingTimeNs;
    }

    private void notifyError(ResampleCallback callback, String error) {
        // Errors are logged below even when no callback is given.
        if (callback != null) {
            callback.onResampleError(error);
        }
        Log.e(TAG, error);
    }

    // 获取配置参数的静态方法
    public static int getTargetSampleRate() {
        return TARGET_SAMPLE_RATE;
    }

    public static int getSourceSampleRate() {
        return SOURCE_SAMPLE_RATE;
    }

    public static int getTargetSamplesPerFrame() {
        return TARGET_SAMPLES_PER_FRAME;
    }

    public static int getSourceSamplesPerFrame() {
        return SOURCE_SAMPLES_PER_FRAME;
    }
}
