// Stand-in for the IM SDK's V2TIMImageElem: the local path of an image message.
package com.tencent.imsdk.v2;

public class V2TIMImageElem {
    String path;
    public String getPath() { return path; }
}
