// Stand-in for TIMCommon's TitleBarNewLayout: the same working title bar as TitleBarLayout (only used in layouts).
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;

public class TitleBarNewLayout extends TitleBarLayout {
    public TitleBarNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
