/*
 * Renders a key/value list page block read-only: an optional title followed by rows built in code
 * from the JSON "items" array. Each row puts a grey label on the left and a bold, darker value on
 * the right. A 1dp divider separates consecutive rows. Every setData call clears the container and
 * rebuilds all rows from scratch.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 键值对列表编辑视图：{ "title": {...}, "items": [ {"label": {...}, "value": {...}} ] }
 */
public class KeyValueListEditBlockView extends BaseEditBlockView {

    private final TextView tvTitle;
    private final LinearLayout container;

    public KeyValueListEditBlockView(Context context, String language) {
        super(context, language);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_edit_block_key_value_list, this, true);
        initActionButtons((LinearLayout) rootView.findViewById(R.id.action_buttons));
        tvTitle = rootView.findViewById(R.id.tv_title);
        container = rootView.findViewById(R.id.kv_container);
    }

    @Override
    public void setData(PageBlock block) {
        if (block == null) return;
        // Clearing first stops repeated setData calls from appending duplicate rows; it runs only
        // after the null check, so a null block keeps the old rows.
        container.removeAllViews();
        JsonObject data = block.getData();
        String title = getI18nText(getI18nObject(data, "title"));
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // When "items" is missing or not an array, the title still shows and the container stays
        // empty.
        if (data == null || !data.has("items") || !data.get("items").isJsonArray()) return;
        JsonArray items = data.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            // Each element must be a JSON object, or Gson throws here.
            JsonObject it = items.get(i).getAsJsonObject();
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(8), 0, dp(8));
            // Label and value share the row 2:3.
            row.addView(text(getI18nText(getI18nObject(it, "label")), "#666666", false, Gravity.START),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            row.addView(text(getI18nText(getI18nObject(it, "value")), "#333333", true, Gravity.END),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.5f));
            container.addView(row);
            // Dividers go only between rows, so 3 items produce 2 lines and a single item produces
            // none.
            if (i < items.size() - 1) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.parseColor("#EEEEEE"));
                container.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
            }
        }
    }

    /**
     * Builds one cell: the size 14 is in sp, the default unit for setTextSize(float), and a null
     * typeface with BOLD gives the default font in bold.
     */
    private TextView text(String value, String color, boolean bold, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(value);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(14);
        tv.setGravity(gravity);
        if (bold) tv.setTypeface(null, Typeface.BOLD);
        return tv;
    }
}
