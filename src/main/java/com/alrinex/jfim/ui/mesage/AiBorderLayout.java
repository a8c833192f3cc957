/*
 * Draws an animated gradient border over a FrameLayout's children. startAiEffect sets the flag and
 * starts an endless animator that stores an angle from 0 to 360 and invalidates the view. draw
 * rotates the sweep gradient by that angle around the center and strokes a rounded rectangle after
 * the children. onSizeChanged creates the shader and the inset rectangle that draw relies on.
 * stopAiEffect cancels the animator and redraws without the border; detaching cancels it, and
 * attaching restarts it while the effect is on.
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
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AiBorderLayout extends FrameLayout {

    private Paint borderPaint;
    private RectF rectF;
    private ValueAnimator animator;
    private Matrix shaderMatrix;
    
    // 配置参数
    private float borderWidth = 10f; // 边框宽度
    private float cornerRadius = 40f; // 圆角大小，大圆角
    /**
     * The first and last colors match, so the sweep has no seam where 360 degrees meets 0.
     */
    private int[] gradientColors = {
            Color.parseColor("#7E42FF"), // 紫
            Color.parseColor("#FF6699"), // 粉
            Color.parseColor("#448AFF"), // 蓝
            Color.parseColor("#7E42FF")  // 回到紫色，保证闭环无缝
    };
    
    private float currentRotation = 0f;
    private boolean isAnimating = false;

    public AiBorderLayout(@NonNull Context context) {
        this(context, null);
    }

    public AiBorderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiBorderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A FrameLayout skips its own drawing by default; without this, the overridden draw would
        // not be called.
        setWillNotDraw(false);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        
        rectF = new RectF();
        shaderMatrix = new Matrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is centered on its path, so the rectangle is inset by half the width. With
        // width 10 the inset is 5, so a 200 by 100 view gets a rectangle from 5,5 to 195,95 and
        // the whole stroke stays inside the bounds.
        float inset = borderWidth / 2;
        rectF.set(inset, inset, w - inset, h - inset);
        
        // 重新创建 Shader
        SweepGradient sweepGradient = new SweepGradient(w / 2f, h / 2f, gradientColors, null);
        borderPaint.setShader(sweepGradient);
    }

    @Override
    public void draw(Canvas canvas) {
        // The border is drawn after super.draw, so it sits on top of the children.
        super.draw(canvas);
        if (isAnimating) {
            // 应用当前的旋转矩阵
            shaderMatrix.setRotate(currentRotation, getWidth() / 2f, getHeight() / 2f);
            // Relies on onSizeChanged having set the shader; the matrix is only rotated in the
            // shader's local space, so the paint keeps the same gradient.
            borderPaint.getShader().setLocalMatrix(shaderMatrix);
            
            // 绘制圆角矩形边框
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only an effect that is still on and whose animator was cancelled on detach.
        if (isAnimating && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void startAiEffect() {
        // Repeat calls are ignored. The single animator is reused, so each start begins again from
        // 0 degrees.
        if (isAnimating) return;
        isAnimating = true;
        
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            // 2000 ms per turn with linear timing gives a steady 0.18 degrees per millisecond, so
            // after 500 ms the angle is 90.
            animator.setDuration(2000); // 2秒转一圈
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                currentRotation = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        animator.start();
    }

    public void stopAiEffect() {
        // The flag is cleared before invalidate, so the next draw skips the border.
        isAnimating = false;
        if (animator != null) {
            animator.cancel();
        }
        invalidate();
    }
}
