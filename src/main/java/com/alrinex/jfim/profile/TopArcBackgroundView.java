/*
 * Draws a shape filled with the theme color whose top and sides follow the view bounds and whose
 * bottom edge curves downward. The path is rebuilt only when the size changes and is reused on
 * every draw. All three constructors share init to set up the fill paint.
 */
package com.alrinex.jfim.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alrinex.jfim.R;

public class TopArcBackgroundView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TopArcBackgroundView(Context context) {
        super(context);
        init();
    }

    public TopArcBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopArcBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPath(w, h);
    }

    private void buildPath(int width, int height) {
        // Resetting first clears the previous outline. A zero size leaves the path empty, so
        // nothing is drawn.
        path.reset();
        if (width <= 0 || height <= 0) {
            return;
        }

        float arcHeight = dpToPx(40f);
        // The sides stop 40 dp above the bottom, clamped at 0 for shorter views. For example, a
        // 300 px height at density 2 gives arcHeight 80 and bottomY 220.
        float bottomY = Math.max(0f, height - arcHeight);

        path.moveTo(0f, 0f);
        path.lineTo(width, 0f);
        path.lineTo(width, bottomY);
        // Bottom edge bulges downward as a curve through the horizontal center
        path.quadTo(width / 2f, height + arcHeight * 0.6f, 0f, bottomY);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    private float dpToPx(float dp) {
        // The result stays a float and is not rounded, unlike SettingItemView's dpToPx.
        return dp * getResources().getDisplayMetrics().density;
    }
}
