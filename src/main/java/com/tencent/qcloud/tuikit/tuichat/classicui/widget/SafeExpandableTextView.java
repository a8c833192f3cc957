/*
 * Wraps the library ExpandableTextView so that any Throwable raised while it handles a touch is
 * caught, and the touch is reported as unhandled instead of escaping from the view's event
 * dispatch.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;

/**
 * ExpandableTextView that swallows any error thrown while handling touch events
 */
public class SafeExpandableTextView extends ExpandableTextView {

    public SafeExpandableTextView(Context context) {
        super(context);
    }

    public SafeExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Catching Throwable covers Errors as well as exceptions, and returning false tells the
        // parent that the event was not consumed.
        try {
            return super.onTouchEvent(event);
        } catch (Throwable e) {
            return false;
        }
    }

}
