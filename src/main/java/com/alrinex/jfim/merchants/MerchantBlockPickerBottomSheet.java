/*
 * Builds, in code, a bottom sheet that lists the given block types and turns a tap into a new
 * EditableBlock for the caller. show sorts a copy of the types by their sort value. It lays out a
 * title and one tappable row per type in a scrolling list, naming each row in the current UI
 * language. A tap dismisses the sheet before the listener receives the block built by createBlock.
 */
package com.alrinex.jfim.merchants;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.BlockTypeItem;
import com.alrinex.jfim.merchants.model.EditableBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the block types from block-types in their sort order; a tap hands a new block of that
 * type, prefilled with the type's example data and names, to the callback.
 */
public class MerchantBlockPickerBottomSheet {

    public interface OnBlockPickedListener {
        void onBlockPicked(EditableBlock block);
    }

    public static void show(Activity activity, List<BlockTypeItem> blockTypes, OnBlockPickedListener listener) {
        // Null or empty types show a toast and no sheet.
        if (blockTypes == null || blockTypes.isEmpty()) {
            ToastUtil.toastShortMessage(activity.getString(R.string.merchant_block_picker_empty));
            return;
        }
        // Sorted on a copy, so the caller's list keeps its order.
        List<BlockTypeItem> types = new ArrayList<>(blockTypes);
        Collections.sort(types, Comparator.comparingInt(BlockTypeItem::getSort));
        float density = activity.getResources().getDisplayMetrics().density;
        // 16dp in pixels. At density 2.0 this is 32px, giving rows 24px of vertical padding and a
        // 16px gap above each row.
        int pad = (int) (16 * density);
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetDialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(R.string.merchant_block_picker_title);
        title.setTextSize(17);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.parseColor("#1F2937"));
        root.addView(title);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        String language = TUIThemeManager.getInstance().getNowLanguage();
        for (BlockTypeItem type : types) {
            TextView row = new TextView(activity);
            row.setText(type.getLocalizedName(language));
            row.setTextSize(15);
            row.setTextColor(Color.parseColor("#333333"));
            row.setBackgroundResource(R.drawable.bg_block_picker_item);
            row.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = pad / 2;
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    // A fresh block is built for each tap, so repeated picks of one type do not
                    // share data.
                    listener.onBlockPicked(createBlock(type));
                }
            });
            list.addView(row, lp);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        root.addView(scroll);
        dialog.setContentView(root);
        dialog.show();
    }

    private static EditableBlock createBlock(BlockTypeItem type) {
        EditableBlock block = new EditableBlock();
        block.setType(type.getTypeKey());
        // New blocks start visible, with the type's example data.
        block.setVisible(true);
        block.setData(type.parseExampleData());
        JsonObject title = new JsonObject();
        // The title stays an empty JSON object when the type has no names JSON, or when that JSON
        // fails to parse or is not an object.
        if (!TextUtils.isEmpty(type.getNamesJson())) {
            try {
                title = JsonParser.parseString(type.getNamesJson()).getAsJsonObject();
            } catch (Exception ignored) {
            }
        }
        block.setTitle(title);
        return block;
    }
}
