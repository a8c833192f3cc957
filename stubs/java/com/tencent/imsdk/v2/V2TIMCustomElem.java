// Stand-in for the IM SDK's V2TIMCustomElem: data, description and extension of a custom message.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    byte[] data, extension;
    String description;
    public byte[] getData() { return data; }
    public String getDescription() { return description; }
    public byte[] getExtension() { return extension; }
}
