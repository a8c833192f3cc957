/*
 * Tells the AMap location client and the AMap search services that the privacy notice was shown
 * and accepted, passing fixed true flags and the context from TIMAppService.
 */
package com.alrinex.jfim.Location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.alrinex.jfim.TIMAppService;

public class GmapHelper {
    public static void initAMapPrivacy() {
        Context context = TIMAppService.getAppContext();
        //true代表已显示弹窗，合规检查结果为真
        //true代表隐私声明已经通过弹窗的形式展示给用户
        AMapLocationClient.updatePrivacyShow(context, true, true);
        //true代表隐私弹窗获取用户同意，合规检查结果为真
        AMapLocationClient.updatePrivacyAgree(context, true);
        // ServiceSettings gets the same two flags as AMapLocationClient, so the search side
        // records the same consent as the location side.
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
    }
}
