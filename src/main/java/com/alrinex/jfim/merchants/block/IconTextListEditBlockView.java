/*
 * Shows a titled list of entries, each an icon beside a bold title and a smaller description, with
 * the entries built in code. setData clears the old entries, sets the block title, then adds one
 * entry for each element of data.items through createEntry.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 图标文本列表编辑视图
 */
public class IconTextListEditBlockView extends BaseEditBlockView {

    private TextView tvBlockTitle;
    private LinearLayout container;

    public IconTextListEditBlockView(Context context, String language) {
        super(context, language);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_edit_block_icon_text_list, this, true);

        initActionButtons(rootView.findViewById(R.id.action_buttons));

        tvBlockTitle = rootView.findViewById(R.id.tv_title);
        container = rootView.findViewById(R.id.icon_text_container);
    }

    @Override
    public void setData(PageBlock block) {
        if (block == null) return;
        // Cleared first, before any null check, so a block without data always ends with an empty
        // list.
        container.removeAllViews();

        JsonObject data = block.getData();
        String title = "";
        if (data != null && data.has("title")) {
            title = getI18nText(getI18nObject(data, "title"));
        }
        tvBlockTitle.setText(title);
        // INVISIBLE keeps the title's height when it is empty, so the entries below keep their
        // position.
        tvBlockTitle.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);

        if (data == null) return;

        if (data.has("items") && data.get("items").isJsonArray()) {
            JsonArray items = data.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                // Every element of items must be a JSON object, or getAsJsonObject throws.
                JsonObject item = items.get(i).getAsJsonObject();
                // Every field is optional: a missing icon reads as "", and a title or description
                // that is not an i18n object reads as empty.
                String icon = getStringFromJson(item, "icon");
                JsonObject titleObj = getI18nObject(item, "title");
                JsonObject descObj = getI18nObject(item, "description");
                String entryTitle = getI18nText(titleObj);
                String entryDesc = getI18nText(descObj);

                View entry = createEntry(icon, entryTitle, entryDesc);
                container.addView(entry);
            }
        }
    }

    /**
     * Layout of one entry: a 28 dp icon, a 12 dp gap, then a vertical text column with weight 1
     * that takes the remaining width; 12 dp of bottom margin separates entries.
     */
    private View createEntry(String icon, String title, String desc) {
        LinearLayout entryLayout = new LinearLayout(getContext());
        entryLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dp(12);
        entryLayout.setLayoutParams(params);
        entryLayout.setPadding(0, dp(4), 0, dp(4));

        // 图标
        ImageView ivIcon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(dp(28), dp(28));
        iconParams.setMarginEnd(dp(12));
        iconParams.topMargin = dp(2);
        ivIcon.setLayoutParams(iconParams);
        // Every entry shows the framework's star drawable, recolored by this filter.
        ivIcon.setColorFilter(Color.parseColor("#1A6DFF"));
        ivIcon.setImageResource(android.R.drawable.btn_star_big_on);
        entryLayout.addView(ivIcon);

        // 文字区域
        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textLayout.setLayoutParams(textParams);

        // 标题
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setTextSize(15);
            tvTitle.setTypeface(null, Typeface.BOLD);
            textLayout.addView(tvTitle);
        }

        // 描述
        if (!TextUtils.isEmpty(desc)) {
            TextView tvDesc = new TextView(getContext());
            tvDesc.setText(desc);
            tvDesc.setTextColor(Color.parseColor("#666666"));
            tvDesc.setTextSize(13);
            LayoutParams descParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            descParams.topMargin = dp(4);
            tvDesc.setLayoutParams(descParams);
            textLayout.addView(tvDesc);
        }

        entryLayout.addView(textLayout);
        return entryLayout;
    }
}
