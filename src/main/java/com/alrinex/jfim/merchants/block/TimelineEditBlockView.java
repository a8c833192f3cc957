/*
 * Renders a timeline block. setData sets the localized title, then rebuilds the entry list from
 * the "items" array, and createEntry builds each row from scratch as a narrow axis column beside a
 * text column. The axis holds a dot and, for every entry but the last, a vertical line, so
 * consecutive rows read as one connected line. Each setData call clears the container first, so it
 * can be called again with new data.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 时间线编辑视图：{ "title": {...}, "items": [ {"time": "...", "event": {...}} ] }
 */
public class TimelineEditBlockView extends BaseEditBlockView {

    private final TextView tvTitle;
    private final LinearLayout container;

    public TimelineEditBlockView(Context context, String language) {
        super(context, language);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_edit_block_timeline, this, true);
        initActionButtons((LinearLayout) rootView.findViewById(R.id.action_buttons));
        tvTitle = rootView.findViewById(R.id.tv_title);
        container = rootView.findViewById(R.id.timeline_container);
    }

    @Override
    public void setData(PageBlock block) {
        if (block == null) return;
        // Clearing before any early return keeps repeated calls from stacking rows, and it leaves
        // an empty list when the new block has no items.
        container.removeAllViews();
        JsonObject data = block.getData();
        String title = getI18nText(getI18nObject(data, "title"));
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // A missing, null or non-array "items" value stops here after the title is shown, so the
        // container stays empty.
        if (data == null || !data.has("items") || !data.get("items").isJsonArray()) return;
        JsonArray items = data.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            JsonObject it = items.get(i).getAsJsonObject();
            String event = getI18nText(getI18nObject(it, "event"));
            // Only the final index gets isLast true. With three items, i = 2 draws a dot but no
            // connector below it.
            container.addView(createEntry(getStringFromJson(it, "time"), event, i == items.size() - 1));
        }
    }

    /**
     * A 24dp column with a dot (and a line down to the next entry unless last), then time and
     * event text.
     */
    private View createEntry(String time, String event, boolean isLast) {
        LinearLayout entry = new LinearLayout(getContext());
        entry.setOrientation(HORIZONTAL);
        FrameLayout axis = new FrameLayout(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#1A6DFF"));
        View dotView = new View(getContext());
        dotView.setBackground(dot);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(10), dp(10), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        dotParams.topMargin = dp(6);
        axis.addView(dotView, dotParams);
        if (!isLast) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#1A6DFF"));
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(dp(2), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            // The line starts 18dp down. The dot spans 6dp to 16dp, so a 2dp gap separates the dot
            // from the line.
            lineParams.topMargin = dp(18);
            axis.addView(line, lineParams);
        }
        // The axis is 24dp wide and matches the entry's height. The MATCH_PARENT line therefore
        // runs to the entry's bottom edge, through the 16dp bottom padding of the text column,
        // toward the next entry's dot.
        entry.addView(axis, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setPadding(0, 0, 0, dp(16));
        // An empty time or event adds no TextView at all, so an entry may hold only one line of
        // text or none.
        if (!TextUtils.isEmpty(time)) {
            TextView tvTime = new TextView(getContext());
            tvTime.setText(time);
            tvTime.setTextColor(Color.parseColor("#1A6DFF"));
            tvTime.setTextSize(14);
            content.addView(tvTime);
        }
        if (!TextUtils.isEmpty(event)) {
            TextView tvEvent = new TextView(getContext());
            tvEvent.setText(event);
            tvEvent.setTextColor(Color.parseColor("#555555"));
            tvEvent.setTextSize(13);
            tvEvent.setPadding(0, dp(4), 0, 0);
            content.addView(tvEvent);
        }
        // Zero width with weight 1 gives the text column all the width left after the 24dp axis
        // and its 8dp start margin.
        LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        contentParams.setMarginStart(dp(8));
        entry.addView(content, contentParams);
        return entry;
    }
}
