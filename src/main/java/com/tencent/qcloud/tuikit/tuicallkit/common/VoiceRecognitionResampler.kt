/*
 * Converts frames of 960 16-bit samples at 48 kHz into 320-sample frames at 16 kHz. It does this
 * by evaluating a windowed-sinc low-pass FIR centred on every third input sample. The coefficient
 * table is built once at construction. Every processing call then runs under one lock, which also
 * guards the frame and time totals that getStatistics reads. Each frame is filtered on its own,
 * with no samples carried between calls, and results or errors reach the caller through callbacks
 * invoked while the lock is still held.
 */
package com.tencent.qcloud.tuikit.tuicallkit.common

import android.util.Log
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class VoiceRecognitionResampler {
    
    companion object {
        private const val TAG = "AudioResampler"
        
        const val SOURCE_SAMPLE_RATE = 48000
        const val TARGET_SAMPLE_RATE = 16000
        const val FRAME_DURATION_MS = 20
        const val BITS_PER_SAMPLE = 16
        
        /**
         * 48000 * 20 / 1000 = 960 samples per input frame; the target line below gives 16000 * 20
         * / 1000 = 320.
         */
        val SOURCE_SAMPLES_PER_FRAME = SOURCE_SAMPLE_RATE * FRAME_DURATION_MS / 1000
        val TARGET_SAMPLES_PER_FRAME = TARGET_SAMPLE_RATE * FRAME_DURATION_MS / 1000
        
        /**
         * Because of the index mapping in getFIRCoefficientForDelay, tap j reads entry j + 1, so
         * entry 0 is never read and the tap at j = 63 reads nothing; 63 coefficients take part per
         * output sample.
         */
        private const val FIR_FILTER_LENGTH = 64
        private const val KAISER_BETA = 4.0
        /**
         * 7500 Hz lies below 8000 Hz, the highest frequency a 16 kHz signal can represent, so
         * content that would alias when every third sample is kept is attenuated first.
         */
        private const val CUTOFF_FREQUENCY = 7500.0
    }
    
    interface ResampleCallback {
        fun onResampledData(resampledData: ShortArray, sampleCount: Int)
        fun onResampleError(errorMessage: String)
    }
    
    interface BatchResampleCallback {
        fun onBatchResampledData(resampledFrames: List<ShortArray>)
        fun onBatchResampleError(errorMessage: String)
    }
    
    data class ResampleStats(
        val framesProcessed: Long = 0,
        val averageProcessingTimeMs: Double = 0.0,
        val estimatedCpuUsage: Double = 0.0,
        val lastError: String? = null
    )
    
    /**
     * Exactly 3.0, so every output position i * 3.0 is a whole number and the fractional-delay
     * paths below always see a fraction of zero.
     */
    private val resampleRatio: Double = SOURCE_SAMPLE_RATE.toDouble() / TARGET_SAMPLE_RATE
    
   
    /**
     * Built during property initialization, before the init block runs; the design helpers read
     * only constants, so no other instance state is needed yet.
     */
    private val firCoefficients: FloatArray = designOptimalLowPassFilter()
    
    /**
     * Running totals written by updateStatistics and read or cleared by getStatistics and
     * resetStatistics, all under processingLock.
     */
    private var totalFramesProcessed: Long = 0
    private var totalProcessingTimeNs: Long = 0
    private var lastError: String? = null
    
   
    /**
     * The JVM monitor behind synchronized is reentrant, so a callback on the same thread may call
     * back into this object, while other threads wait until the callback returns.
     */
    private val processingLock = Any()
    
    /**
     * Only processFrame consults this flag; processFrames and processAndCombineFrames run even
     * after release.
     */
    @Volatile
    private var isInitialized = false
    
    /**
     * Property initializers and init blocks run in source order, so this block comes after
     * resampleRatio and the log prints 3.000.
     */
    init {
        initialize()
    }
    
    private fun initialize() {
        synchronized(processingLock) {
            isInitialized = true
            Log.i(TAG, "Resampler initialized: ${SOURCE_SAMPLE_RATE}Hz -> ${TARGET_SAMPLE_RATE}Hz, ratio: ${String.format("%.3f", resampleRatio)}")
        }
    }
    
    fun processFrame(sourceData: ShortArray, callback: ResampleCallback?) {
        if (!isInitialized) {
            callback?.onResampleError("Resampler not initialized")
            return
        }
        
        // The size check and this lastError write happen before the lock is taken, and rejected
        // frames add nothing to the statistics.
        if (sourceData.size != SOURCE_SAMPLES_PER_FRAME) {
            val error = "Invalid input data: expected $SOURCE_SAMPLES_PER_FRAME samples, got ${sourceData.size}"
            lastError = error
            callback?.onResampleError(error)
            return
        }
        
        synchronized(processingLock) {
            val startTime = System.nanoTime()
            
            try {
                val resampledData = ShortArray(TARGET_SAMPLES_PER_FRAME)
                val actualSampleCount = highQualityResampleWithFilter(sourceData, resampledData)
                
                val endTime = System.nanoTime()
                updateStatistics(endTime - startTime)
                
                // sampleCount always equals TARGET_SAMPLES_PER_FRAME, because
                // highQualityResampleWithFilter fills the whole array.
                callback?.onResampledData(resampledData, actualSampleCount)
                
            } catch (e: Exception) {
                val error = "Resampling error: ${e.message}"
                lastError = error
                Log.e(TAG, "Error during resampling", e)
                callback?.onResampleError(error)
            }
        }
    }
    
    /**
     * Wrong-sized frames are logged and left out, so the result list can be shorter than the input
     * and its positions no longer match input indices. An exception abandons the whole batch, and
     * only the error callback fires.
     */
    fun processFrames(sourceFrames: List<ShortArray>, callback: BatchResampleCallback?) {
        if (sourceFrames.isEmpty()) {
            callback?.onBatchResampledData(emptyList())
            return
        }
        
        synchronized(processingLock) {
            val startTime = System.nanoTime()
            val resampledFrames = mutableListOf<ShortArray>()
            var successCount = 0
            
            try {
                for ((index, sourceData) in sourceFrames.withIndex()) {
                    if (sourceData.size == SOURCE_SAMPLES_PER_FRAME) {
                        val resampledData = ShortArray(TARGET_SAMPLES_PER_FRAME)
                        highQualityResampleWithFilter(sourceData, resampledData)
                        resampledFrames.add(resampledData)
                        successCount++
                    } else {
                        Log.w(TAG, "Invalid frame at index $index: expected $SOURCE_SAMPLES_PER_FRAME samples, got ${sourceData.size}")
                    }
                }
                
                if (successCount > 0) {
                    // Elapsed time is split evenly and recorded once per successful frame, so the
                    // totals match the batch time up to the division remainder; for example,
                    // 1,000,005 ns over 2 frames records 500,002 twice.
                    val averageProcessingTime = (System.nanoTime() - startTime) / successCount
                    repeat(successCount) {
                        updateStatistics(averageProcessingTime)
                    }
                }
                
                callback?.onBatchResampledData(resampledFrames)
                Log.d(TAG, "Batch processing completed: $successCount/${sourceFrames.size} frames processed")
                
            } catch (e: Exception) {
                val error = "Batch resampling error: ${e.message}"
                lastError = error
                Log.e(TAG, "Error during batch resampling", e)
                callback?.onBatchResampleError(error)
            }
        }
    }
    
    /**
     * Concatenates the outputs of valid frames into one array: three valid frames give 960 samples
     * and offset 960. Wrong-sized frames are dropped without a log line.
     */
    fun processAndCombineFrames(sourceFrames: List<ShortArray>, callback: ResampleCallback?) {
        if (sourceFrames.isEmpty()) {
            // Empty input is reported as a zero-length result rather than as an error.
            callback?.onResampledData(ShortArray(0), 0)
            return
        }
        
        synchronized(processingLock) {
            val startTime = System.nanoTime()
            
            try {
                val validFrames = sourceFrames.filter { it.size == SOURCE_SAMPLES_PER_FRAME }
                val totalSamples = validFrames.size * TARGET_SAMPLES_PER_FRAME
                val combinedData = ShortArray(totalSamples)
                
                var offset = 0
                var processedFrames = 0
                
                for (sourceData in validFrames) {
                    val resampledData = ShortArray(TARGET_SAMPLES_PER_FRAME)
                    highQualityResampleWithFilter(sourceData, resampledData)
                    
                    System.arraycopy(resampledData, 0, combinedData, offset, TARGET_SAMPLES_PER_FRAME)
                    offset += TARGET_SAMPLES_PER_FRAME
                    processedFrames++
                }
                
                if (processedFrames > 0) {
                    val averageProcessingTime = (System.nanoTime() - startTime) / processedFrames
                    repeat(processedFrames) {
                        updateStatistics(averageProcessingTime)
                    }
                }
                
                callback?.onResampledData(combinedData, offset)
                Log.d(TAG, "Combined processing completed: $processedFrames frames -> $offset samples")
                
            } catch (e: Exception) {
                val error = "Combine resampling error: ${e.message}"
                lastError = error
                Log.e(TAG, "Error during combine resampling", e)
                callback?.onResampleError(error)
            }
        }
    }

    /**
     * Output i is centred on input 3i; for example, output 1 uses input 3 and output 319 uses
     * input 957.
     */
    private fun highQualityResampleWithFilter(source: ShortArray, target: ShortArray): Int {
        for (i in 0 until TARGET_SAMPLES_PER_FRAME) {
            val sourceIndex = i * resampleRatio

            val interpolatedValue = firInterpolateWithBounds(source, sourceIndex, FIR_FILTER_LENGTH / 2)

            target[i] = clampToShort(interpolatedValue)
        }

        return TARGET_SAMPLES_PER_FRAME
    }

    private fun firInterpolateWithBounds(source: ShortArray, sourceIndex: Double, filterHalfLength: Int): Double {
        val baseIndex = Math.floor(sourceIndex).toInt()
        val fraction = sourceIndex - baseIndex

        var result = 0.0

        // Taps falling outside the frame are skipped
        for (j in 0 until FIR_FILTER_LENGTH) {
            // For sourceIndex 3i the taps cover inputs 3i - 31 through 3i + 32; at j = 31 the tap
            // lands on 3i with delay 0 and takes the centre coefficient.
            val sampleIndex = baseIndex - filterHalfLength + j + 1

            // Near the edges fewer taps are summed; output 0 uses only the 33 taps covering inputs
            // 0 to 32.
            if (sampleIndex >= 0 && sampleIndex < SOURCE_SAMPLES_PER_FRAME) {
                // The tap's offset from sourceIndex is shifted by half the filter length inside
                // getFIRCoefficientForDelay, and delays that map outside the coefficient table add
                // nothing.
                val coefficient = getFIRCoefficientForDelay(j - filterHalfLength + 1 - fraction)
                result += source[sampleIndex] * coefficient
            }
        }

        return result
    }

    /**
     * The ideal low-pass response is sampled at n = i - 32, multiplied by the Kaiser window, then
     * scaled so all coefficients sum to 1.
     */
    private fun designOptimalLowPassFilter(): FloatArray {
        val coeffs = FloatArray(FIR_FILTER_LENGTH)
        val kaiserWindow = calculateKaiserWindow(FIR_FILTER_LENGTH, KAISER_BETA)

        for (i in coeffs.indices) {
            val n = i - FIR_FILTER_LENGTH / 2  // 中心化坐标

            // As n approaches 0, sin(a n)/(pi n) tends to 2 * 7500 / 48000 = 0.3125, which is used
            // here in place of a division by zero.
            val sincValue: Double = if (n == 0) {
                2.0 * CUTOFF_FREQUENCY / SOURCE_SAMPLE_RATE
            } else {
                sin(2.0 * Math.PI * CUTOFF_FREQUENCY * n / SOURCE_SAMPLE_RATE) /
                        (Math.PI * n)
            }

            coeffs[i] = sincValue.toFloat()

            coeffs[i] *= kaiserWindow[i].toFloat()
        }

        normalizeCoefficients(coeffs)

        Log.d(TAG, "Designed LPF: cutoff=${CUTOFF_FREQUENCY}Hz, length=${FIR_FILTER_LENGTH}")
        return coeffs
    }
    
    /**
     * x runs from -1 at i = 0 to 1 at i = length - 1, so both ends get 1 / I0(beta) and the window
     * rises toward the middle; beta sets how strongly the ends are tapered.
     */
    private fun calculateKaiserWindow(length: Int, beta: Double): DoubleArray {
        val window = DoubleArray(length)
        val i0Beta = modifiedBesselI0(beta)

        for (i in window.indices) {
            val x = 2.0 * i / (length - 1) - 1.0
            val numerator = modifiedBesselI0(beta * sqrt(1.0 - x * x))
            window[i] = numerator / i0Beta
        }
        
        return window
    }
    
    
    /**
     * A coefficient sum of 1 gives unity gain at 0 Hz; a sum near zero is left untouched instead
     * of being divided by.
     */
    private fun normalizeCoefficients(coeffs: FloatArray) {
        val sum = coeffs.sum()
        if (abs(sum) > 1e-12f) {
            for (i in coeffs.indices) {
                coeffs[i] /= sum
            }
        }
    }
    
    // Linearly interpolates between neighbouring taps for a fractional delay
    private fun getFIRCoefficientForDelay(delay: Double): Double {
        val intPart = floor(delay).toInt()
        val frac = delay - intPart
        // A delay d reads entry floor(d) + 32, so delay 0 hits the centre entry; a delay of 0.25
        // would blend entries 32 and 33 as 0.75 and 0.25. Entries below 0 or at 64 and above yield
        // 0.
        val index = intPart + FIR_FILTER_LENGTH / 2
        
        if (index >= 0 && index < FIR_FILTER_LENGTH) {
            // The last entry has no right neighbour, so it is used unblended even when a fraction
            // is present.
            return if (frac > 1e-12 && index < FIR_FILTER_LENGTH - 1) {
                 firCoefficients[index] * (1 - frac) + firCoefficients[index + 1] * frac
            } else {
                firCoefficients[index].toDouble()
            }
        }
        
        return 0.0
    }
    
    /**
     * Math.round rounds halves upward, so -2.5 becomes -2; results beyond the 16-bit range
     * saturate at -32768 or 32767 rather than wrapping.
     */
    private fun clampToShort(value: Double): Short {
        val rounded = Math.round(value).toInt()
        val clamped = max(Short.MIN_VALUE.toInt(), min(Short.MAX_VALUE.toInt(), rounded))
        return clamped.toShort()
    }
    
    fun getStatistics(): ResampleStats = synchronized(processingLock) {
        val frames = totalFramesProcessed
        val avgProcessingTimeMs = if (frames > 0) (totalProcessingTimeNs / 1_000_000.0) / frames else 0.0
        val frameDurationMs = FRAME_DURATION_MS.toDouble()
        // The average time per frame as a share of the 20 ms a frame spans; for example, 0.5 ms
        // gives 2.5 percent.
        val cpuUsage = (avgProcessingTimeMs / frameDurationMs) * 100.0
        
        ResampleStats(
            framesProcessed = frames,
            averageProcessingTimeMs = avgProcessingTimeMs,
            estimatedCpuUsage = cpuUsage,
            lastError = lastError
        )
    }
    
    fun resetStatistics() {
        synchronized(processingLock) {
            totalFramesProcessed = 0
            totalProcessingTimeNs = 0
            lastError = null
        }
    }
    
    /**
     * Only the flag is cleared; the coefficients and statistics remain, and only construction sets
     * the flag to true.
     */
    fun release() {
        synchronized(processingLock) {
            isInitialized = false
            Log.i(TAG, "Resampler released")
        }
    }
    
    fun isInitialized(): Boolean = isInitialized
    
    /**
     * Power series for I0: each term is the previous one times (x^2/4)/k^2, giving
     * (x^2/4)^k/(k!)^2, and the sum stops after 20 terms or once a term falls below 1e-12.
     */
    private fun modifiedBesselI0(x: Double): Double {
        var sum = 1.0
        var term = 1.0
        val y = x * x / 4.0
        
        for (k in 1..20) {
            term *= y / (k * k)
            sum += term
            if (term < 1e-12) break
        }
        
        return sum
    }
    
    /**
     * The processing methods call this only while holding processingLock, which keeps both totals
     * consistent with each other.
     */
    private fun updateStatistics(processingTimeNs: Long) {
        totalFramesProcessed++
        totalProcessingTimeNs += processingTimeNs
    }
}
