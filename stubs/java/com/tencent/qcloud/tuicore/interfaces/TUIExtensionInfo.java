// Stand-in for TUIKit's TUIExtensionInfo: one extension entry (text, weight, click listener); sorts by
// weight, highest first.
package com.tencent.qcloud.tuicore.interfaces;

public class TUIExtensionInfo implements Comparable<TUIExtensionInfo> {
    private String text;
    private int weight;
    private TUIExtensionEventListener extensionListener;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public TUIExtensionEventListener getExtensionListener() { return extensionListener; }
    public void setExtensionListener(TUIExtensionEventListener listener) { extensionListener = listener; }

    @Override
    public int compareTo(TUIExtensionInfo o) { return Integer.compare(o.weight, weight); }
}
