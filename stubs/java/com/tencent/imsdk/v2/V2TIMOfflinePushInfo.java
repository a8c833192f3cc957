// Stand-in for the IM SDK's V2TIMOfflinePushInfo: the callers pass null; there is no offline push here.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
