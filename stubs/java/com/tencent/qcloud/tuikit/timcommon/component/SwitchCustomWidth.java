// Stand-in for TIMCommon's SwitchCustomWidth: a plain SwitchCompat (only used in layouts).
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchCustomWidth extends SwitchCompat {
    public SwitchCustomWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
