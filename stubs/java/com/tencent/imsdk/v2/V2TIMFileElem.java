// Stand-in for the IM SDK's V2TIMFileElem: path, name and size of a file message.
package com.tencent.imsdk.v2;

public class V2TIMFileElem {
    String path, fileName;
    long fileSize;
    public String getPath() { return path; }
    public String getFileName() { return fileName; }
    public long getFileSize() { return fileSize; }
}
