// Stand-in for the IM SDK's V2TIMSoundElem: path and duration (s) of a voice message.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    String path;
    int duration;
    public String getPath() { return path; }
    public int getDuration() { return duration; }
}
