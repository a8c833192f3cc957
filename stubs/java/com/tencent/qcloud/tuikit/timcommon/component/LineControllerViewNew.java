// Stand-in for TIMCommon's LineControllerViewNew: the same settings row as LineControllerView.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;

public class LineControllerViewNew extends LineControllerView {
    public LineControllerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
