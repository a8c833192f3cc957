// Stand-in for TUIKit's ITUINotification: a subscriber of TUICore's event bus.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
