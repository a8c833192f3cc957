// Stand-in for TUIKit's UserUtil: keeps the phone number in the profile's custom info ("Phone").
package com.tencent.qcloud.tuicore.util;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class UserUtil {
    public static void setUserPhone(V2TIMUserFullInfo info, String phone) {
        if (phone == null) return;
        HashMap<String, byte[]> custom = info.getCustomInfo() == null ? new HashMap<>() : info.getCustomInfo();
        custom.put("Phone", phone.getBytes(StandardCharsets.UTF_8));
        info.setCustomInfo(custom);
    }
}
