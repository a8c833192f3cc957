/*
 * Draws a horizontal row of rounded vertical bars, centred in the view, whose heights are random
 * and are redrawn on a timer while animating. Each bar's colour is picked once when the view is
 * built, and its height is re-rolled on every size change and every tick. start() posts a runnable
 * that re-rolls heights, redraws, and reposts itself every mUpdateSpeed ms while isAnimating is
 * true. stop() and detaching clear the flag and cancel any queued run.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class MockWaveView extends View {
    private final int COLOR_DARK = Color.parseColor("#3B6CFF");
    private final int COLOR_LIGHT = Color.parseColor("#4FC3F7");

    private Paint mPaint;
    private Random mRandom;
    
    /**
     * The height and colour arrays are sized from this in init(), so changing it afterwards would
     * not resize them.
     */
    private int mLineCount = 35; 
    private float mLineWidth = 12f; 
    private float mLineSpace = 10f; 
    private float mMaxHeight;
    private float mMinHeight;
    
    private float[] mHeights;
    private int[] mColorMap;
    private long mUpdateSpeed = 150;

    private boolean isAnimating = false;

    public MockWaveView(Context context) {
        this(context, null);
    }

    public MockWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MockWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mLineWidth);

        mHeights = new float[mLineCount];
        mColorMap = new int[mLineCount];
        mRandom = new Random();

        for (int i = 0; i < mLineCount; i++) {
            // nextFloat() is uniform in [0,1), so roughly 30% of bars get the light colour and the
            // rest get the dark one.
            mColorMap[i] = mRandom.nextFloat() > 0.7f ? COLOR_LIGHT : COLOR_DARK;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The longest bar is 70% of the view height, and the shortest equals the stroke width. The
        // round caps also add half a stroke beyond each end of the drawn line.
        mMaxHeight = h * 0.7f; 
        mMinHeight = mLineWidth; 
        updateWave();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int centerY = getHeight() / 2;

        // With the defaults, the group is 35*12 + 34*10 = 760 px wide. startX centres the group
        // and adds half a stroke, because each line is drawn centred on its x.
        float totalWaveWidth = mLineCount * mLineWidth + (mLineCount - 1) * mLineSpace;
        float startX = (w - totalWaveWidth) / 2f + mLineWidth / 2f;

        for (int i = 0; i < mLineCount; i++) {
            float cx = startX + i * (mLineWidth + mLineSpace);
            float h = mHeights[i];
            
            mPaint.setColor(mColorMap[i]);
            canvas.drawLine(cx, centerY - h / 2f, cx, centerY + h / 2f, mPaint);
        }
    }

    private void updateWave() {
        for (int i = 0; i < mLineCount; i++) {
            // Each height is uniform in [mMinHeight, mMaxHeight), independently for every bar.
            mHeights[i] = mMinHeight + mRandom.nextFloat() * (mMaxHeight - mMinHeight);
        }
    }

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // Makes a run that was already queued before stop() do nothing and not reschedule.
            if (!isAnimating) return;
            updateWave();
            invalidate();
            postDelayed(this, mUpdateSpeed);
        }
    };

    public void start() {
        if (isAnimating) return;
        isAnimating = true;
        // Clears any pending run so that two loops are never queued at once.
        removeCallbacks(mLoopRunnable);
        post(mLoopRunnable);
    }

    public void stop() {
        isAnimating = false;
        removeCallbacks(mLoopRunnable);
        // Redraws once with the last heights, so the bars stay frozen rather than vanishing.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
