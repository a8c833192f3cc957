// Stand-in for the IM SDK's V2TIMUserStatus: only named in listener signatures; no status service here.
package com.tencent.imsdk.v2;

public class V2TIMUserStatus {
}
