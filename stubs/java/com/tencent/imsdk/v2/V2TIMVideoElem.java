// Stand-in for the IM SDK's V2TIMVideoElem: video path, type, duration (s) and snapshot path.
package com.tencent.imsdk.v2;

public class V2TIMVideoElem {
    String videoPath, type, snapshotPath;
    int duration;
    public String getVideoPath() { return videoPath; }
    public String getSnapshotPath() { return snapshotPath; }
    public int getDuration() { return duration; }
}
