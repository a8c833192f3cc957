/*
 * Extends PhotoView so that, for each touch event, it tells its parent whether the parent may
 * intercept the gesture. An image at normal scale lets the parent take it, while a zoomed image or
 * a multi-finger touch keeps it. The event is always passed on to PhotoView afterwards.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;

public class ScaleDetectPhotoView extends PhotoView {


    public ScaleDetectPhotoView(Context context) {
        super(context);
    }

    public ScaleDetectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleDetectPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int touchCount = ev.getPointerCount();
        ViewParent parent = this.getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A scale counts as zoomed when it differs from 1 by more than 0.01, so 1.005 is
                // treated as unzoomed.
                if (Math.abs(this.getScale() - 1f) > 0.01f && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger always claims the gesture so that pinching is not stolen by the
                // parent.
                if (touchCount >= 2 && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts from a two-finger touch, the view keeps control only if it
                // is still zoomed.
                if (touchCount <= 2 && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(Math.abs(this.getScale() - 1f) > 0.01f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(Math.abs(this.getScale() - 1f) > 0.01f);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
