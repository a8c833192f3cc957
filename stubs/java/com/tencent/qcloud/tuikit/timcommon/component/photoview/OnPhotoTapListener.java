// Stand-in for TIMCommon's OnPhotoTapListener: a tap on a PhotoView, x and y as fractions of its size.
package com.tencent.qcloud.tuikit.timcommon.component.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
