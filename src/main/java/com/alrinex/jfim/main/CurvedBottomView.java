/*
 * Draws the bottom bar as one filled path, rebuilt whenever the view's size changes. The path has
 * a flat top edge with a notch made of two cubic curves centred horizontally, and is closed down
 * to the bottom edge. It is painted white with a soft upward shadow.
 */
package com.alrinex.jfim.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Background of the bottom navigation: a white bar with a round notch in the middle for the AI button. */
public class CurvedBottomView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CurvedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4 * d, 0, -d, 0x22000000);
        // Software layer, because a shadow layer on a path is drawn only by software rendering on
        // older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float d = getResources().getDisplayMetrics().density;
        float cx = w / 2f;
        // The top edge sits 6dp down to leave room for the shadow. Example at density 2 and width
        // 720: the notch spans 272 to 448 px from a top of 12 px, and its depth is min(60, h −
        // 12).
        float top = 6 * d;
        float half = 44 * d;
        // Clamped so the notch never reaches past the bottom of the view.
        float depth = Math.min(30 * d, h - top);
        path.reset();
        path.moveTo(0, top);
        path.lineTo(cx - half, top);
        path.cubicTo(cx - half / 2, top, cx - half * 0.6f, top + depth, cx, top + depth);
        path.cubicTo(cx + half * 0.6f, top + depth, cx + half / 2, top, cx + half, top);
        path.lineTo(w, top);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
