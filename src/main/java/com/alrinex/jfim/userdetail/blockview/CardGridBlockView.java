/*
 * Renders a block's items as a grid of image cards, with the column count taken from the JSON, and
 * opens a dialog with a card's image, title and description when it is tapped. setData shows the
 * title and clears the grid at once, then posts renderItems to the grid's queue. renderToken lets
 * only the latest posted render run, so fast repeated calls never mix cards from two data sets.
 * renderItems inflates one card per item and wires its click to showDetailDialog with that item's
 * values.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * Card Grid Block 视图，展示网格项并支持查看详情。
 */
public class CardGridBlockView extends BaseBlockView {

    private static final String TAG = CardGridBlockView.class.getSimpleName();
    private TextView tvTitle;
    private GridLayout gridContainer;
    /**
     * Increased on every setData that gets past the null check. A posted render runs only if no newer one was
     * scheduled after it.
     */
    private int renderToken;

    public CardGridBlockView(Context context, String language) {
        super(context, language);
        View view = LayoutInflater.from(context).inflate(R.layout.view_block_card_grid, this, true);
        tvTitle = view.findViewById(R.id.tv_title);
        gridContainer = view.findViewById(R.id.grid_container);
    }

    @Override
    public void setData(JsonObject data) {
        if (data == null) {
            return;
        }
        Log.e(TAG, "setData:CardGridBlockView:  "+data.toString());

        // A title that is not a JSON object is treated as absent.
        String title = getI18nText(getI18nObject(data, "title"));
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);

        // A missing or non-integer columns value falls back to 3, and the next lines turn 0 or
        // below into 1 column.
        final int columns = getIntFromJson(data, "columns", 3);
        gridContainer.removeAllViews();
        gridContainer.setColumnCount(Math.max(1, columns));
        gridContainer.setUseDefaultMargins(false);

        // The token is bumped before the items check, so a call whose data has no items array
        // still cancels a render posted by an earlier call and leaves the grid empty.
        final int myToken = ++renderToken;
        if (data.has("items") && data.get("items").isJsonArray()) {
            final JsonArray items = data.getAsJsonArray("items");

            // Runs on a later pass of the UI thread, and if the grid is not attached yet,
            // View.post holds the runnable until it is.
            gridContainer.post(() -> {
                if (myToken != renderToken) return;
                renderItems(columns, items);
            });
        }
    }

    private void renderItems(int columns, JsonArray items) {
            if (items == null) return;

            // Clears and sets the column count again so that the grid holds only this data set's
            // cards when the runnable finally runs.
            gridContainer.removeAllViews();
            gridContainer.setColumnCount(Math.max(1, columns));

            final int corner = dp(12);
            final int padding = dp(4);

            for (int i = 0; i < items.size(); i++) {
                // An entry that is not a JSON object still gets a card, built from an empty
                // object, so it shows the no-pic image and blank texts.
                JsonObject item = items.get(i).isJsonObject() ? items.get(i).getAsJsonObject() : new JsonObject();
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_card_grid_item, gridContainer, false);
                ImageView ivImage = itemView.findViewById(R.id.iv_image);
                TextView tvItemTitle = itemView.findViewById(R.id.tv_title);
                TextView tvDesc = itemView.findViewById(R.id.tv_desc);

                String imageUrl = getStringFromJson(item, "image_url");
                // An empty URL is passed as null, so Glide shows the no-pic drawable, which serves
                // as both placeholder and error. CenterCrop runs before RoundedCorners, so the
                // corners are cut on the cropped bitmap.
                Glide.with(getContext())
                        .load(TextUtils.isEmpty(imageUrl) ? null : imageUrl)
                        .placeholder(R.drawable.ic_no_pic)
                        .error(R.drawable.ic_no_pic)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(corner)))
                        .into(ivImage);

                JsonObject titleObj = getI18nObject(item, "title");
                JsonObject descObj = getI18nObject(item, "description");
                String titleText = getI18nText(titleObj);
                String descText = getI18nText(descObj);
                tvItemTitle.setText(titleText);
                tvDesc.setText(descText);

                // The listener captures this item's own URL and texts, so each card opens its own
                // details.
                itemView.setOnClickListener(v -> showDetailDialog(imageUrl, titleText, descText));

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = 0; // 自适应列宽
                params.setMargins(padding, padding, padding, padding);
                // Width 0 with weight 1 makes the columns share the row width equally. With
                // UNDEFINED positions GridLayout fills cells in order, so 7 items in 3 columns
                // form rows of 3, 3 and 1.
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                gridContainer.addView(itemView, params);
            }
    }

    private void showDetailDialog(String imageUrl, String title, String desc) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_card_detail, null);
        ImageView ivDetail = dialogView.findViewById(R.id.iv_detail_image);
        TextView tvDetailTitle = dialogView.findViewById(R.id.tv_detail_title);
        TextView tvDetailDesc = dialogView.findViewById(R.id.tv_detail_desc);

        Glide.with(getContext())
                .load(TextUtils.isEmpty(imageUrl) ? null : imageUrl)
                .placeholder(R.drawable.ic_no_pic)
                .error(R.drawable.ic_no_pic)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(dp(12))))
                .into(ivDetail);

        tvDetailTitle.setText(title);
        tvDetailTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvDetailDesc.setText(desc);
        tvDetailDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The styling below comes after show because the dialog builds its window content and
        // buttons there, and getButton returns the positive button only from then on.
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_bg);
        }

        // 统一OK按钮颜色
        int blue = Color.parseColor("#1A6DFF");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(blue);
    }
}
