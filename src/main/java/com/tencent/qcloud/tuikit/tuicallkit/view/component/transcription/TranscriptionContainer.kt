/*
 * Constraint layout that declines touches landing on a visible picture-in-picture view, found by
 * id under the root view. Those touches are not consumed here and never reach this container's
 * children.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view.component.transcription

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

internal class TranscriptionContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Id searched from rootView on every touch. If no visible view has it, events dispatch
     * normally.
     */
    var pipViewId: Int = 0

    // Touches that land on the visible picture-in-picture view are not dispatched to this container.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val pipView = rootView.findViewById<View>(pipViewId)
        if (pipView != null && pipView.visibility == VISIBLE) {
            val location = IntArray(2)
            pipView.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]

            val touchX = ev.rawX
            val touchY = ev.rawY

            // Both sides use screen coordinates, hence rawX/rawY. Edges count as inside: a view at
            // x 100 with width 200 claims rawX 300.
            if (touchX in x.toFloat()..(x + pipView.width).toFloat() && touchY in y.toFloat()..(y + pipView.height).toFloat()) {
                return false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
