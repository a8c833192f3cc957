// Stand-in for TIMCommon's MinimalistTitleBar: the same working title bar as TitleBarLayout (only used in layouts).
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;

public class MinimalistTitleBar extends TitleBarLayout {
    public MinimalistTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
