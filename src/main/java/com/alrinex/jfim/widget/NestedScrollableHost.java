/*
 * Finds the nearest ViewPager2 above itself and, on each intercept check, decides whether its
 * first child or the pager should get the gesture. On ACTION_DOWN it records the start point and
 * asks its parents not to intercept. Once a move passes the touch slop, it lifts or keeps that
 * request depending on the drag's axis and on whether the child can still scroll that way. It
 * always returns the FrameLayout default, so the host itself never takes the events.
 */
package com.alrinex.jfim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Wraps a scrollable child inside a ViewPager2: while the child can still scroll along the
 * pager's direction, the pager is kept from taking the gesture.
 */
public class NestedScrollableHost extends FrameLayout {

    private final int touchSlop;
    private float initialX;
    private float initialY;

    public NestedScrollableHost(Context context) {
        this(context, null);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Walks up the parents until it hits a ViewPager2 or a parent that is not a View (the view
     * root); null means there is no pager, and the host then does nothing.
     */
    private ViewPager2 parentViewPager() {
        ViewParent p = getParent();
        while (p instanceof View && !(p instanceof ViewPager2)) {
            p = p.getParent();
        }
        return p instanceof ViewPager2 ? (ViewPager2) p : null;
    }

    private boolean canChildScroll(int orientation, float delta) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // A positive delta means the finger moves right or down, which scrolls content back toward
        // its start, so the sign is flipped: delta 1 asks canScroll(-1).
        int direction = -(int) Math.signum(delta);
        if (child == null) {
            return false;
        }
        return orientation == ViewPager2.ORIENTATION_HORIZONTAL
                ? child.canScrollHorizontally(direction) : child.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        ViewPager2 pager = parentViewPager();
        if (pager != null) {
            int orientation = pager.getOrientation();
            // Only a child that can scroll at all along the pager's axis takes part; otherwise the
            // pager handles the gesture as usual.
            if (canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f)) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    initialX = e.getX();
                    initialY = e.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = e.getX() - initialX;
                    float dy = e.getY() - initialY;
                    boolean horizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                    // Distance along the pager's axis is halved, so cross-axis drags win close
                    // cases. In a horizontal pager, dx 30 and dy 20 become 15 and 20, which counts
                    // as vertical.
                    float scaledDx = Math.abs(dx) * (horizontal ? .5f : 1f);
                    float scaledDy = Math.abs(dy) * (horizontal ? 1f : .5f);
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // Across the pager: left to the parents; along it: the child keeps it while it can scroll.
                        boolean crossAxis = horizontal == (scaledDy > scaledDx);
                        getParent().requestDisallowInterceptTouchEvent(
                                !crossAxis && canChildScroll(orientation, horizontal ? dx : dy));
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
