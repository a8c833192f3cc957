/*
 * Shows a block title above a list of label and value rows, one row per entry in the items array.
 * setData clears the container and rebuilds every row, and createContactRow builds each row in
 * code rather than from a layout.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;

/**
 * Contact Card Block 视图，展示联系信息列表。
 */
public class ContactCardBlockView extends BaseBlockView {

    private static final String TAG =ContactCardBlockView.class.getSimpleName();

    private TextView tvTitle;
    private LinearLayout contactContainer;

    public ContactCardBlockView(Context context, String language) {
        super(context, language);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_block_contact_card, this, true);
        tvTitle = view.findViewById(R.id.tv_title);
        contactContainer = view.findViewById(R.id.contact_container);
    }

    /**
     * Rebuilds all rows on each call. Every entry in items must be a JSON object, or
     * getAsJsonObject throws. A label that is not an object is treated as absent.
     */
    @Override
    public void setData(JsonObject data) {
        if (data == null) return;
        Log.e(TAG, "setData:ContactCardBlockView:  "+data.toString());

        // A missing or non-object title gives "", which hides the title view.
        String title = getI18nText(getI18nObject(data, "title"));
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);

        // Cleared even when the new data has no items array, so old rows never outlive a rebind.
        contactContainer.removeAllViews();
        if (data.has("items") && data.get("items").isJsonArray()) {
            JsonArray items = data.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                String label = getI18nText(getI18nObject(item, "label"));
                // A missing or JSON-null value shows as an empty string beside its label.
                String value = getStringFromJson(item, "value");
                contactContainer.addView(createContactRow(label, value));
            }
        }
    }

    private View createContactRow(String label, String value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows sit 8 dp apart, with 4 dp of padding above and below each.
        rowParams.bottomMargin = dp(8);
        row.setLayoutParams(rowParams);
        row.setPadding(0, dp(4), 0, dp(4));

        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        tvLabel.setTextColor(Color.parseColor("#666666"));
        // The int overload of setTextSize takes scaled pixels, so this 14 follows the user's font
        // scale.
        tvLabel.setTextSize(14);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.setMarginEnd(dp(12));
        tvLabel.setLayoutParams(labelParams);

        TextView tvValue = new TextView(getContext());
        tvValue.setText(value);
        tvValue.setTextColor(Color.parseColor("#333333"));
        tvValue.setTextSize(14);
        // Width 0 with weight 1 gives the value all the width left after the label and its 12 dp
        // end margin, so a long value wraps inside that space instead of pushing the label aside.
        tvValue.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1));

        row.addView(tvLabel);
        row.addView(tvValue);
        return row;
    }
}
