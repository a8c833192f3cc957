/*
 * Shows a banner block: a background image loaded through Glide, together with a title and
 * subtitle read from the block's i18n objects. Each setData call updates both texts, hides
 * whichever is empty, and starts a new image load into the same view.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;

/**
 * Hero Image Block 视图，展示背景图、标题与副标题。
 */
public class HeroImageBlockView extends BaseBlockView {
    private static final String TAG =HeroImageBlockView.class.getSimpleName();

    private ImageView ivBg;
    private TextView tvTitle;
    private TextView tvSubtitle;

    public HeroImageBlockView(Context context, String language) {
        super(context, language);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_block_hero_image, this, true);
        ivBg = view.findViewById(R.id.iv_bg);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    @Override
    public void setData(JsonObject data) {
        if (data == null) return;

        Log.e(TAG, "setData: HeroImageBlockView "+data.toString());
        // A title or subtitle that is not a JSON object is treated as absent.
        JsonObject titleJson = getI18nObject(data, "title");
        JsonObject subtitleJson = getI18nObject(data, "subtitle");
        // An empty or missing background_image_url is replaced by a fixed default image URL.
        String bgUrl = getStringFromJson(data, "background_image_url");
        if (android.text.TextUtils.isEmpty(bgUrl)) {
            bgUrl = "https://cdn.example/app_res/hero_default1.png";
        }
        String title = getI18nText(titleJson);
        String subtitle = getI18nText(subtitleJson);

        tvTitle.setText(title);
        tvTitle.setVisibility(android.text.TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvSubtitle.setText(subtitle);
        tvSubtitle.setVisibility(android.text.TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        // One solid-color drawable serves as both the placeholder during loading and the image on
        // failure, so a failed load leaves a plain fill rather than an empty view.
        ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#2C3E50"));
        if (!android.text.TextUtils.isEmpty(bgUrl)) {
            // centerCrop scales the image to fill the whole view and trims the overflowing edges
            // rather than leaving bands around it.
            Glide.with(getContext())
                    .load(bgUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .centerCrop()
                    .into(ivBg);
        } else {
            ivBg.setImageDrawable(placeholder);
            ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
