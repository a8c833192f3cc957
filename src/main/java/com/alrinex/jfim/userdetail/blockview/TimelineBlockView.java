/*
 * Draws a vertical timeline of dated events from a JSON block, with a blue dot and connecting line
 * on the left and the time and localized event text on the right. setData clears
 * timeline_container and sets or hides the title. It then calls createTimelineEntry for each entry
 * of the items array, flagging the final one so the connecting line stops there.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;

/**
 * 时间线块：用于展示历史/事件脉络
 */
public class TimelineBlockView extends BaseBlockView {
    private static final String TAG = "TimelineBlockView";
    private TextView tvTitle;
    private LinearLayout container;

    public TimelineBlockView(Context context, String blockId) {
        super(context, blockId);
        LayoutInflater.from(context).inflate(R.layout.view_block_timeline, this, true);
        tvTitle = findViewById(R.id.tv_title);
        container = findViewById(R.id.timeline_container);
    }

    @Override
    public void setData(JsonObject data) {
        if (data == null) return;
        // Removing old entries first makes repeated setData calls replace the timeline rather than
        // append to it.
        container.removeAllViews();
        Log.e(TAG, "setData: TimelineBlockView "+data.toString() );
        JsonObject titleObj = getI18nObject(data, "title");
        String title = getI18nText(titleObj);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);

        // 期望结构：
        // { "title": {...}, "items": [ {"time": "...", "event": {...}}, ... ] }
        if (data.has("items") && data.get("items").isJsonArray()) {
            JsonArray items = data.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                // Each element must be a JSON object. The time is read as a plain string, while
                // the event goes through localization.
                JsonObject it = items.get(i).getAsJsonObject();
                String time = getStringFromJson(it, "time");
                JsonObject eventObj = getI18nObject(it, "event");
                String event = getI18nText(eventObj);
                // isLast is true only for the final index, for example i == 2 of three items, so
                // only that entry is drawn without a trailing line.
                View row = createTimelineEntry(time, event, i == items.size() - 1);
                container.addView(row);
            }
        }
    }

    /**
     * 创建时间线条目
     * @param time 时间
     * @param event 事件描述
     * @param isLast 是否为最后一项
     * @return 时间线条目视图
     */
    private View createTimelineEntry(String time, String event, boolean isLast) {
        LinearLayout entryLayout = new LinearLayout(getContext());
        entryLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        entryLayout.setLayoutParams(entryParams);

        // 时间轴点和线
        FrameLayout pointLayout = new FrameLayout(getContext());
        // The column is 24dp wide and as tall as the whole entry. The line inside it therefore
        // stretches through the content's 16dp bottom padding and reaches the next entry's dot.
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(dp(24), LinearLayout.LayoutParams.MATCH_PARENT);
        pointLayout.setLayoutParams(pointParams);

        // 时间轴点
        View pointView = new View(getContext());
        GradientDrawable circleDrawable = new GradientDrawable();
        circleDrawable.setShape(GradientDrawable.OVAL);
        circleDrawable.setColor(Color.parseColor("#1A6DFF"));
        pointView.setBackground(circleDrawable);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(10), dp(10));
        // The dot is 10dp, centered in the 24dp column and 6dp from the top, so it spans 6dp to
        // 16dp.
        dotParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        dotParams.topMargin = dp(6);
        pointLayout.addView(pointView, dotParams);

        // 时间轴线 (只有非最后一项才显示)
        if (!isLast) {
            View lineView = new View(getContext());
            lineView.setBackgroundColor(Color.parseColor("#1A6DFF"));
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(dp(2), FrameLayout.LayoutParams.MATCH_PARENT);
            lineParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Starting at 18dp leaves a 2dp gap under the dot's 16dp bottom edge. The line is 2dp
            // wide and centered under the dot.
            lineParams.topMargin = dp(18); // 从点的下方开始
            pointLayout.addView(lineView, lineParams);
        }

        entryLayout.addView(pointLayout);

        // 内容部分
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text all the width left after the 24dp column and the
        // 8dp start margin.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        contentParams.setMarginStart(dp(8));
        contentLayout.setLayoutParams(contentParams);
        // Entries are spaced by this 16dp bottom padding rather than a margin, so the line column
        // also fills the gap.
        contentLayout.setPadding(0, 0, 0, dp(16));

        // The time and event views are added only when their text is non-empty, so an entry with
        // neither shows just the dot.
        if (!TextUtils.isEmpty(time)) {
            TextView tvTime = new TextView(getContext());
            tvTime.setText(time);
            tvTime.setTextColor(Color.parseColor("#1A6DFF"));
            tvTime.setTextSize(14);
            contentLayout.addView(tvTime);
        }

        if (!TextUtils.isEmpty(event)) {
            TextView tvEvent = new TextView(getContext());
            tvEvent.setText(event);
            tvEvent.setTextColor(Color.parseColor("#555555"));
            tvEvent.setTextSize(13);
            LinearLayout.LayoutParams eventParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The 4dp gap separates the event from the time above it. It applies even when no time
            // view precedes it.
            eventParams.topMargin = dp(4);
            tvEvent.setLayoutParams(eventParams);
            contentLayout.addView(tvEvent);
        }

        entryLayout.addView(contentLayout);

        return entryLayout;
    }
}
