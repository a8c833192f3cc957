/*
 * Renders a titled list in which each entry shows a tinted icon beside an optional bold title and
 * a description. setData clears the container, reads each item's icon name and i18n texts, and
 * hands them to createEntry, which builds the row in code. Icon names are looked up in ICON_MAP, a
 * static table shared by all instances and filled once when the class loads.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Icon Text List Block 视图，渲染带图标的文本列表。
 */
public class IconTextListBlockView extends BaseBlockView {
    private static final String TAG =IconTextListBlockView.class.getSimpleName();
    private LinearLayout container;

    private TextView tvBlockTitle;
    /**
     * Maps icon names from the JSON to platform drawables. A name not in the map, including an
     * empty one, gets the star drawable in createEntry.
     */
    private static final Map<String, Integer> ICON_MAP = new HashMap<>();

    static {
        ICON_MAP.put("business_center", android.R.drawable.ic_menu_agenda);
        ICON_MAP.put("star", android.R.drawable.btn_star_big_on);
        ICON_MAP.put("rocket_launch", android.R.drawable.ic_menu_send);
    }

    public IconTextListBlockView(Context context, String language) {
        super(context, language);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_block_icon_text_list, this, true);

        tvBlockTitle = view.findViewById(R.id.tv_title);
        container = view.findViewById(R.id.icon_text_container);
    }

    @Override
    public void setData(JsonObject data) {
        if (data == null) return;
        // Cleared before the items check, so data without an items array leaves only the title and
        // an empty list.
        container.removeAllViews();
        Log.e(TAG, "setData: IconTextListBlockView "+data.toString());
        JsonObject titleJson = getI18nObject(data, "title");
        String blockTitle = getI18nText(titleJson);
        tvBlockTitle.setText(blockTitle);
        tvBlockTitle.setVisibility(android.text.TextUtils.isEmpty(blockTitle) ? View.GONE : View.VISIBLE);

        JsonArray items = data.has("items") && data.get("items").isJsonArray()
                ? data.getAsJsonArray("items")
                : null;

        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            // Every entry must be a JSON object, or getAsJsonObject throws and the entries after
            // it are not added.
            JsonObject item = items.get(i).getAsJsonObject();
            // A missing or JSON-null icon key gives "", which falls back to the star drawable.
            String icon = getStringFromJson(item, "icon");
            JsonObject titleObj = getI18nObject(item, "title");
            JsonObject descObj = getI18nObject(item, "description");
            String title = getI18nText(titleObj);
            String desc = getI18nText(descObj);

            container.addView(createEntry(icon, title, desc));
        }
    }

    private View createEntry(String iconName, String title, String desc) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = dp(12);
        row.setLayoutParams(rowParams);
        row.setPadding(0, dp(4), 0, dp(4));

        ImageView ivIcon = new ImageView(getContext());
        // The icon is a 28 dp square, set 2 dp down from the row top and kept 12 dp from the text.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(28), dp(28));
        iconParams.setMarginEnd(dp(12));
        iconParams.topMargin = dp(2);
        ivIcon.setLayoutParams(iconParams);
        // The color filter tints the whole drawable with one fixed color, so every icon shows in
        // the same hue whatever its own colors.
        ivIcon.setColorFilter(Color.parseColor("#1A6DFF"));
        Integer iconRes = ICON_MAP.get(iconName);
        ivIcon.setImageResource(iconRes != null ? iconRes : android.R.drawable.btn_star_big_on);

        row.addView(ivIcon);

        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the text column all the width left beside the icon.
        textContainer.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1));

        // Title and description views are added only when non-empty, so an entry with neither
        // shows just the icon, and an entry without a title starts with its description.
        if (!android.text.TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setTextSize(15);
            tvTitle.setTypeface(null, android.graphics.Typeface.BOLD);
            textContainer.addView(tvTitle);
        }
        if (!android.text.TextUtils.isEmpty(desc)) {
            TextView tvDesc = new TextView(getContext());
            tvDesc.setText(desc);
            tvDesc.setTextColor(Color.parseColor("#666666"));
            tvDesc.setTextSize(13);
            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            descParams.topMargin = dp(4);
            tvDesc.setLayoutParams(descParams);
            textContainer.addView(tvDesc);
        }

        row.addView(textContainer);

        return row;
    }
}
