/*
 * Renders a titled list of localized label/value pairs from a JSON block, building each row in
 * code inside kv_container. setData clears the container and sets or hides the title. It then
 * appends one horizontal row per entry of the items array, with a 1dp divider between consecutive
 * rows.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;

/**
 * 键值对列表块
 */
public class KeyValueListBlockView extends BaseBlockView {
    private static final String TAG = "KeyValueListBlockView";
    private TextView tvTitle;
    private LinearLayout container;

    public KeyValueListBlockView(Context context, String blockId) {
        super(context, blockId);
        LayoutInflater.from(context).inflate(R.layout.view_block_key_value_list, this, true);
        tvTitle = findViewById(R.id.tv_title);
        container = findViewById(R.id.kv_container);
    }

    @Override
    public void setData(JsonObject data) {
        if (data == null) return;
        // Clearing first stops repeated calls from stacking rows. A null block returns before this
        // point, so the old rows stay shown.
        container.removeAllViews();
        Log.e(TAG, "setData:KeyValueListBlockView  " + data.toString());
        JsonObject titleObj = getI18nObject(data, "title");
        String title = getI18nText(titleObj);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);

        // 期望结构：
        // { "title": {...}, "items": [ {"label": {...}, "value": {...}}, ... ] }
        if (data.has("items") && data.get("items").isJsonArray()) {
            JsonArray items = data.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                // getAsJsonObject needs each element to be a JSON object, or the loop stops with
                // an exception.
                JsonObject it = items.get(i).getAsJsonObject();
                JsonObject labelObj = getI18nObject(it, "label");
                JsonObject valueObj = getI18nObject(it, "value");
                String label = getI18nText(labelObj);
                String value = getI18nText(valueObj);

                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row gets 8dp padding top and bottom, plus an 8dp bottom margin before the
                // divider or the next row.
                rowLp.bottomMargin = dp(8);
                row.setLayoutParams(rowLp);
                row.setPadding(0, dp(8), 0, dp(8));

                TextView tvLabel = new TextView(getContext());
                tvLabel.setText(label);
                tvLabel.setTextColor(Color.parseColor("#666666"));
                tvLabel.setTextSize(14);
                // Zero width with weights 1 and 1.5 splits the row 40% label and 60% value,
                // whatever the text length.
                LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tvLabel.setLayoutParams(labelLp);

                TextView tvValue = new TextView(getContext());
                tvValue.setText(value);
                tvValue.setTextColor(Color.parseColor("#333333"));
                tvValue.setTextSize(14);
                tvValue.setTypeface(null, Typeface.BOLD);
                // The value is bold and right-aligned within its 60% share, so values line up
                // along the right edge.
                tvValue.setGravity(Gravity.END);
                LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
                tvValue.setLayoutParams(valueLp);

                row.addView(tvLabel);
                row.addView(tvValue);
                container.addView(row);

                // Dividers go only between rows: three items give two lines, and none follows the
                // last.
                if (i < items.size() - 1) {
                    // 添加分隔线
                    View line = new View(getContext());
                    line.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
                    container.addView(line, lineLp);
                }
            }
        }
    }
}
