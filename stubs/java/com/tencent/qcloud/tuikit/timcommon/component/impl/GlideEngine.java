// Stand-in for TIMCommon's GlideEngine: image and avatar loading on Glide, with rounded corners where asked.
package com.tencent.qcloud.tuikit.timcommon.component.impl;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

import com.tencent.qcloud.tuikit.timcommon.R;

public class GlideEngine {
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, Uri uri) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    public static void loadUserIcon(ImageView imageView, String url, int radius) {
        loadUserIcon(imageView, url, R.drawable.core_default_user_icon_light, radius);
    }

    public static void loadUserIcon(ImageView imageView, String url, int defaultResId, int radius) {
        round(Glide.with(imageView).load(url).placeholder(defaultResId).error(defaultResId), radius).into(imageView);
    }

    public static void loadCornerImageWithoutPlaceHolder(ImageView imageView, String url, RequestListener listener, int radius) {
        round(Glide.with(imageView).load(url).listener(listener), radius).into(imageView);
    }

    private static RequestBuilder<?> round(RequestBuilder<?> request, int radius) {
        return radius > 0 ? request.transform(new CenterCrop(), new RoundedCorners(radius)) : request;
    }
}
