/*
 * Compound button that inflates an icon-over-label layout into itself and exposes both views so
 * callers can restyle them. When built from XML, it copies the cbIcon and cbText attributes into
 * those views.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view.component.function

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.tencent.qcloud.tuikit.tuicallkit.R

internal class ControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val imageView: ImageFilterView
    val textView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.tuicallkit_function_view_video_item, this, true)
        imageView = view.findViewById(R.id.iv_function)
        textView = view.findViewById(R.id.tv_function)

        // Attributes are read only when inflated from XML. A view created in code keeps whatever
        // the inflated layout shows.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.ControlButton, 0, 0)
            val resId = ta.getResourceId(R.styleable.ControlButton_cbIcon, 0)
            val text = ta.getString(R.styleable.ControlButton_cbText)

            // An id of 0 means cbIcon was not set, so the image is left alone. A missing cbText
            // still clears the label to an empty string.
            if (resId != 0) {
                imageView.setImageResource(resId)
            }
            textView.text = text ?: ""
            ta.recycle()
        }
    }
}
