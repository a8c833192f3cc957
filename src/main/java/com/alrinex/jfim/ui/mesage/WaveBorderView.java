/*
 * Draws an animated rounded-rectangle outline whose sweep-gradient colors rotate around the view's
 * center while the stroke width pulses. A looping 0-to-1 animator drives both effects.
 * onSizeChanged builds the shader and the inset drawing rectangle, and startWave and stopWave
 * switch the animation and the visibility. onDraw turns the latest progress into a shader rotation
 * and a stroke width, and it draws nothing while the wave is stopped. Detaching cancels the
 * animator, and reattaching restarts it if the wave is still switched on.
 */
package com.alrinex.jfim.ui.mesage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * AI灵动边框视图
 * 实现带有光波流动感的圆角边框动效。
 * <p>
 * 核心视觉特征：
 * 带有科技感的动态流光描边，紫、粉、蓝流动，线宽呼吸变化。
 */
public class WaveBorderView extends View {

    private Paint mainPaint;
    private Matrix matrix;
    private RectF rectF;
    private float cornerRadius;

    // 布局属性配置 (单位：dp)
    private float cardCornerRadiusDp = 12f; // 圆角半径
    private float strokeWidthDp = 2f;       // 流光宽度

    /**
     * This is the animator fraction in the range 0 to 1. The update listener writes it and onDraw
     * reads it.
     */
    private float currentProgress = 0f;
    private ValueAnimator animator;
    private boolean isAnimating = false;

    // 扫描渐变色阵
    private int[] gradientColors = {
            Color.parseColor("#7E42FF"), // 紫色
            Color.parseColor("#FF6699"), // 粉色
            Color.TRANSPARENT,
            Color.parseColor("#448AFF"), // 蓝色
            Color.parseColor("#7E42FF"), // 回归紫色
            Color.TRANSPARENT
    };
    
    // 梯度阈值 (与上面颜色数组对应)
    private float[] gradientPositions = {0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f};

    public WaveBorderView(Context context) {
        this(context, null);
    }

    public WaveBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        rectF = new RectF();
        // The corner radius is converted from dp to pixels only once, at construction.
        cornerRadius = dp2px(context, cardCornerRadiusDp);

        // 主线流光画笔
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeCap(Paint.Cap.ROUND);
        mainPaint.setStrokeWidth(dp2px(context, strokeWidthDp));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // 初始化扫描渐变 SweepGradient
        SweepGradient sweepGradient = new SweepGradient(w / 2f, h / 2f, gradientColors, gradientPositions);
        // The sweep center depends on the view size, so the shader is rebuilt on every size
        // change. onDraw reads the shader back from the paint, so it relies on this method having
        // run at least once.
        mainPaint.setShader(sweepGradient);

        // 具体的绘制矩形需要向内缩进半条线宽，保证描边不截断
        float inset = dp2px(getContext(), strokeWidthDp) / 2f;
        // The stroke is centered on the path, so half of it would fall outside the bounds. For
        // example, a 2dp stroke at density 3 is 6px wide, which gives an inset of 3px, so a
        // 300x100 view draws into the rectangle (3, 3, 297, 97).
        rectF.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the wave is stopped the view stays blank even when it is visible.
        if (!isAnimating) {
            return;
        }

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // 让扫描渐变沿着形状游动
        matrix.setRotate(currentProgress * 360f, cx, cy);
        // Rotating by progress times 360 gives one full turn of the colors every 2000ms animator
        // cycle.
        mainPaint.getShader().setLocalMatrix(matrix);

        // 线宽呼吸效果
        double pulse = Math.sin(currentProgress * 5 * Math.PI);
        // The sine runs through 2.5 periods per cycle. At progress 0.1 it reaches 1, so the width
        // is 2 + 1.5 = 3.5dp. At progress 0.3 it reaches -1, so the width is 0.5dp.
        double pulseEffect = pulse * dp2px(getContext(), 1.5f);
        mainPaint.setStrokeWidth((float) (dp2px(getContext(), strokeWidthDp) + pulseEffect));

        // 绘制圆角描边
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, mainPaint);
    }

    private float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This restarts only a wave that is still wanted but not running, for example after the
        // view was removed and re-added while the wave was on.
        if (isAnimating && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here leaves isAnimating true, so onAttachedToWindow can resume the animation
        // later.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void startWave() {
        // Repeated calls are ignored while the wave is running.
        if (isAnimating) return;

        setVisibility(View.VISIBLE);
        isAnimating = true;

        // The animator is created lazily on the first start and reused afterwards.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                currentProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
        }

        animator.start();
    }

    public void stopWave() {
        isAnimating = false;
        if (animator != null) {
            animator.cancel();
        }
        // INVISIBLE hides the outline but keeps the space it takes up in the layout.
        setVisibility(View.INVISIBLE);
    }
}
