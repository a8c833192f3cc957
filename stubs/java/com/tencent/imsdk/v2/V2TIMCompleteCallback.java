// Stand-in for the IM SDK's V2TIMCompleteCallback (modifyMessage result: code, desc and the message).
package com.tencent.imsdk.v2;

public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}
