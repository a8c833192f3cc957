/*
 * Shows a titled grid of image cards in the block editor, where tapping a card opens a dialog with
 * its image, title and description. setData sets the title and column count and clears the grid at
 * once, then posts the cell building to the grid's message queue. renderToken makes sure only the
 * most recently posted render actually runs. renderItems inflates one cell per item and gives each
 * an equal share of the row width, and showDetailDialog builds the popup from the values captured
 * for the tapped cell.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 卡片网格编辑视图
 */
public class CardGridEditBlockView extends BaseEditBlockView {

    private TextView tvTitle;
    private GridLayout gridContainer;
    /**
     * Incremented by each setData that has items; a posted render compares its own copy with this
     * value and gives up once a newer setData has run.
     */
    private int renderToken = 0;

    public CardGridEditBlockView(Context context, String language) {
        super(context, language);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_edit_block_card_grid, this, true);

        initActionButtons(rootView.findViewById(R.id.action_buttons));

        tvTitle = rootView.findViewById(R.id.tv_title);
        gridContainer = rootView.findViewById(R.id.grid_container);
    }

    @Override
    public void setData(PageBlock block) {
        if (block == null) return;
        JsonObject data = block.getData();

        // 标题 — 为空时仍占位
        String title = "";
        if (data != null && data.has("title")) {
            title = getI18nText(getI18nObject(data, "title"));
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);

        // The title is updated even without data, but the grid then keeps whatever cells it
        // already had.
        if (data == null) return;

        // columns
        final int columns = getIntFromJson(data, "columns", 3);
        // The raw value is used here; renderItems later clamps it to at least 1 before building
        // cells.
        gridContainer.setColumnCount(columns);
        gridContainer.setUseDefaultMargins(false);
        // Old cells are cleared right away, so the grid stays empty until the posted render runs.
        gridContainer.removeAllViews();

        // items
        if (data.has("items") && data.get("items").isJsonArray()) {
            final JsonArray items = data.getAsJsonArray("items");
            // 只渲染最近一次 setData 的数据
            final int token = ++renderToken;
            // Example: two setData calls before the queue drains post tokens 1 and 2; the first
            // runnable sees 1 != 2 and returns, so only the second set of items is drawn.
            gridContainer.post(() -> {
                if (token != renderToken) return;
                renderItems(columns, items);
            });
        }
    }

    /**
     * Rebuilds every cell from scratch. An element that is not a JSON object becomes an empty
     * object, which gives a cell with the no-picture image and blank texts instead of an
     * exception.
     */
    private void renderItems(int columns, JsonArray items) {
        if (items == null) {
            return;
        }
        gridContainer.removeAllViews();
        // Clamping means a "columns" of 0 or a negative number still lays the cells out in one
        // column.
        gridContainer.setColumnCount(Math.max(1, columns));
        // Converted once per render and shared by every cell.
        int cornerRadiusPx = dp(12);
        int marginPx = dp(4);
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).isJsonObject()
                    ? items.get(i).getAsJsonObject()
                    : new JsonObject();

            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_card_grid_item, gridContainer, false);

            ImageView ivImage = itemView.findViewById(R.id.iv_image);
            TextView tvItemTitle = itemView.findViewById(R.id.tv_title);
            TextView tvItemDesc = itemView.findViewById(R.id.tv_desc);

            String imageUrl = getStringFromJson(item, "image_url");
            // An empty URL is loaded as null, so the cell ends on the no-picture drawable that
            // serves as both placeholder and error image; the center crop runs before the
            // rounding, so the corners are cut from the cropped image.
            Glide.with(getContext())
                    .load(TextUtils.isEmpty(imageUrl) ? null : imageUrl)
                    .placeholder(R.drawable.ic_blue_nopic_c)
                    .error(R.drawable.ic_blue_nopic_c)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(cornerRadiusPx)))
                    .into(ivImage);

            // 标题（带多语言）
            JsonObject titleObj = getI18nObject(item, "title");
            // A "title" or "description" that is not a JSON object is treated as absent.
            JsonObject descObj = getI18nObject(item, "description");
            String titleText = getI18nText(titleObj);
            String descText = getI18nText(descObj);
            tvItemTitle.setText(titleText);
            tvItemDesc.setText(descText);

            // 点击弹窗显示图片+标题+描述
            // Values are captured per item, so each cell opens its own details.
            itemView.setOnClickListener(v -> showDetailDialog(imageUrl, titleText, descText));

            // Width 0 with column weight 1 makes GridLayout share the row width evenly among the
            // columns, and each cell gets a dp(4) margin on every side; UNDEFINED lets the grid
            // choose the next free column.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = 0;
            params.setMargins(marginPx, marginPx, marginPx, marginPx);
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridContainer.addView(itemView, params);
        }
    }

    /**
     * Inflated with no parent because the AlertDialog hosts the layout; an empty title or
     * description is hidden with GONE so no blank gap remains.
     */
    private void showDetailDialog(String imageUrl, String title, String desc) {
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_card_detail, null);
        ImageView ivLarge = dialogView.findViewById(R.id.iv_detail_image);
        TextView tvTitle = dialogView.findViewById(R.id.tv_detail_title);
        TextView tvDesc = dialogView.findViewById(R.id.tv_detail_desc);

        Glide.with(getContext())
                .load(TextUtils.isEmpty(imageUrl) ? null : imageUrl)
                .placeholder(R.drawable.ic_blue_nopic_c)
                .error(R.drawable.ic_blue_nopic_c)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(dp(12))))
                .into(ivLarge);

        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        tvDesc.setText(desc);
        tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The window background and button color are applied after show(), because
        // AlertDialog.getButton returns null until the dialog has been shown.
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_bg);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1A6DFF"));
    }
}
