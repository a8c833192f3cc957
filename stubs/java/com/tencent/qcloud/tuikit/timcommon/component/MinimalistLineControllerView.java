// Stand-in for TIMCommon's MinimalistLineControllerView: the same settings row as LineControllerView.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;

public class MinimalistLineControllerView extends LineControllerView {
    public MinimalistLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
