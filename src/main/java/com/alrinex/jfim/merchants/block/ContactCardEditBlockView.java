/*
 * Shows a titled list of contact rows, each a localized label next to a plain string value, with
 * the rows built in code rather than inflated. setData sets the title, clears the rows, then adds
 * one row for each element of data.items. createContactRow gives the label its natural width and
 * lets the value take the rest of the row.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 联系卡片编辑视图
 */
public class ContactCardEditBlockView extends BaseEditBlockView {

    private TextView tvTitle;
    private LinearLayout contactContainer;

    public ContactCardEditBlockView(Context context, String language) {
        super(context, language);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_edit_block_contact_card, this, true);

        initActionButtons(rootView.findViewById(R.id.action_buttons));

        tvTitle = rootView.findViewById(R.id.tv_title);
        contactContainer = rootView.findViewById(R.id.contact_container);
    }

    @Override
    public void setData(PageBlock block) {
        if (block == null) return;
        JsonObject data = block.getData();

        String title = "";
        if (data != null && data.has("title")) {
            title = getI18nText(getI18nObject(data, "title"));
        }
        tvTitle.setText(title);
        // INVISIBLE keeps the title's height when it is empty, so the rows below keep their
        // position.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);

        // Rows are cleared before the null-data check, so a block without data shows an empty list
        // instead of the previous rows.
        contactContainer.removeAllViews();

        if (data == null) return;

        if (data.has("items") && data.get("items").isJsonArray()) {
            JsonArray items = data.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                // Every element of items must be a JSON object, or getAsJsonObject throws.
                JsonObject item = items.get(i).getAsJsonObject();
                // A label that is not an i18n object, such as a plain string, shows as empty; the
                // value is read as plain text, so a number like 12345 shows as "12345".
                JsonObject labelObj = getI18nObject(item, "label");
                String label = getI18nText(labelObj);
                String value = getStringFromJson(item, "value");

                View row = createContactRow(label, value);
                contactContainer.addView(row);
            }
        }
    }

    /**
     * Builds a new row on each call, with 8 dp below it, 4 dp of vertical padding and 12 dp
     * between label and value.
     */
    private View createContactRow(String label, String value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dp(8);
        row.setLayoutParams(params);
        row.setPadding(0, dp(4), 0, dp(4));

        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        tvLabel.setTextColor(Color.parseColor("#666666"));
        tvLabel.setTextSize(14);
        LayoutParams labelParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.setMarginEnd(dp(12));
        tvLabel.setLayoutParams(labelParams);

        TextView tvValue = new TextView(getContext());
        tvValue.setText(value);
        tvValue.setTextColor(Color.parseColor("#333333"));
        tvValue.setTextSize(14);
        // Width 0 with weight 1 makes the value fill the space the label leaves and wrap inside it
        // instead of running past the row edge.
        LayoutParams valueParams = new LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1);
        tvValue.setLayoutParams(valueParams);

        row.addView(tvLabel);
        row.addView(tvValue);
        return row;
    }
}
