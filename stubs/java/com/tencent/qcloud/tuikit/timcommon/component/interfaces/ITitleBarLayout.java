// Stand-in for TIMCommon's ITitleBarLayout: the title positions callers pass to TitleBarLayout.setTitle.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public interface ITitleBarLayout {
    enum Position { MIDDLE, RIGHT }

    void setTitle(String title, Position position);
}
