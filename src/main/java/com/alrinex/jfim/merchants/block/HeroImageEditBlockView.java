/*
 * Shows a banner block made of a background image, a localized title and a localized subtitle.
 * setData reads all three from the block data, hides whichever text is empty and loads the image
 * with Glide.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 头图编辑视图
 */
public class HeroImageEditBlockView extends BaseEditBlockView {

    private ImageView ivBg;
    private TextView tvTitle;
    private TextView tvSubtitle;

    public HeroImageEditBlockView(Context context, String language) {
        super(context, language);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_edit_block_hero_image, this, true);

        initActionButtons(rootView.findViewById(R.id.action_buttons));

        ivBg = rootView.findViewById(R.id.iv_bg);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    }

    @Override
    public void setData(PageBlock block) {
        if (block == null) return;
        JsonObject data = block.getData();
        // Without data nothing is touched, so the view keeps its inflated defaults or the previous
        // block's content.
        if (data == null) return;

        JsonObject titleObj = getI18nObject(data, "title");
        JsonObject subtitleObj = getI18nObject(data, "subtitle");
        String bgUrl = getStringFromJson(data, "background_image_url");
        // A missing or empty URL is replaced by a built-in default banner image, so a picture is
        // always requested.
        if (TextUtils.isEmpty(bgUrl)) {
            bgUrl = "https://assets.example/app_res/hero_default1.png";
        }

        String title = getI18nText(titleObj);
        String subtitle = getI18nText(subtitleObj);

        tvTitle.setText(title);
        // GONE rather than INVISIBLE, so an empty title or subtitle leaves no gap.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvSubtitle.setText(subtitle);
        tvSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);

        // One solid-color drawable serves as both the loading placeholder and the failure image,
        // so a failed download still leaves a filled background.
        ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#2C3E50"));
        if (!TextUtils.isEmpty(bgUrl)) {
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
