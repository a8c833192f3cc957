/*
 * Opens a bottom-sheet dialog that edits one page block's JSON data in place. It picks a layout by
 * the block's type and ties each text box, image or video picker to a key in that JSON. Every edit
 * writes straight into the block's JsonObject and then calls the listener, so there is no separate
 * save step; the Done button only closes the sheet. List-style blocks keep their rows in an
 * "items" array: the add and delete buttons change the array, rebuild every row and then
 * re-measure the sheet so it stays within 90% of the screen height. Localized text is stored as
 * objects keyed cn, zh, en and ru. Picked media is uploaded first, and only a successful upload
 * writes the returned URL.
 */
package com.alrinex.jfim.merchants;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.EditableBlock;
import com.alrinex.jfim.ui.mesage.helper.MeSandboxFileEngine;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.helper.PictureSelectorCompressEngine;
import com.alrinex.jfim.ui.mesage.helper.PictureSelectorGlideEngine;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.ui.share.MediaCompressHelperNew;
import com.alrinex.jfim.utils.PictureSelectorUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds only static helpers and keeps no fields. All editing state lives in the block's JsonObject
 * and in the views and JSON nodes that the listener lambdas capture.
 */
public class MerchantBlockEditBottomSheet {

    /**
     * Fired after every change to the block data, including each single keystroke, so
     * implementations should expect many calls in quick succession.
     */
    public interface OnBlockChangedListener {
        void onChanged();
    }

    /**
     * Builds, binds and shows the editor for one block. A null or unknown type falls back to the
     * rich-text layout, but bindByType then binds only the sheet title for it.
     */
    public static void show(Context context, EditableBlock block, OnBlockChangedListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.CustomBottomSheetDialog);
        View root = LayoutInflater.from(context).inflate(layoutFor(block.getType()), null, false);
        JsonObject data = block.getData();
        // The data object is created and attached to the block before any binding. Every helper
        // below writes into this same object, so the edits reach the block without copying it
        // back.
        if (data == null) {
            data = new JsonObject();
            block.setData(data);
        }

        bindByType(context, root, dialog, block, data, listener);
        // The Done button is optional in a layout. When present it only dismisses, because all
        // edits are already written to the data.
        View btnDone = root.findViewById(R.id.btn_done);
        if (btnDone != null) {
            btnDone.setOnClickListener(v -> dialog.dismiss());
        }

        dialog.setContentView(root);

        // Sizing waits until the dialog is shown, because the design_bottom_sheet view it looks up
        // only exists after the dialog has been laid out.
        dialog.setOnShowListener(d -> {
            // 在 BottomSheetDialog show 完成后，通过 BottomSheetBehavior 设置初始高度
            expandBottomSheet(dialog, context);
        });

        dialog.show();
    }

    /**
     * 限制 bottom sheet 最大高度为屏幕的 90%。
     * 内容不足时 sheet 高度 = 内容实际高度；超出时内容高度 = 90% - header - actions。
     */
    private static void expandBottomSheet(BottomSheetDialog dialog, Context context) {
        // If the Material sheet container is missing, the sheet keeps its default sizing.
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) return;

        // The cap is 90% of the display height. For example, a 2400 px tall screen gives maxH =
        // 2160.
        final int maxH = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9f);

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // The peek height is set to the cap and dragging is turned off, so the sheet opens tall
        // and cannot be swiped down or closed by a drag.
        behavior.setPeekHeight(maxH);
        behavior.setDraggable(false);

        // The final sizing is deferred to the first pre-draw, when the sheet has a real width to
        // measure against.
        sheet.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs only once and the layout changes
                // made in limitBottomSheetHeight do not trigger it again.
                sheet.getViewTreeObserver().removeOnPreDrawListener(this);
                limitBottomSheetHeight(sheet, maxH);
                return true;
            }
        });
    }

    /**
     * 限制 bottom sheet 最大高度，必要时收缩可滚动内容区。
     */
    private static void limitBottomSheetHeight(View sheet, int maxH) {
        // sheet 的第一个子视图为 root layout
        View root = (sheet instanceof ViewGroup && ((ViewGroup) sheet).getChildCount() > 0)
                ? ((ViewGroup) sheet).getChildAt(0) : null;
        // The inflated root is expected to be the sheet's first child. Without it there is nothing
        // to measure.
        if (root == null) return;

        int sheetWidth = sheet.getWidth();
        // Before the first layout the width can still be 0, so the screen width is used for the
        // exact width spec instead.
        if (sheetWidth <= 0) sheetWidth = root.getResources().getDisplayMetrics().widthPixels;

        // 查找 items 容器（可滚动区域），临时改为 wrap_content 以获取自然高度
        View scrollItems = root.findViewById(R.id.scroll_items);
        // The scroll area is reset to wrap_content before measuring. Otherwise a fixed height set
        // by an earlier call would hide the natural height after rows are added or removed.
        if (scrollItems != null) {
            ViewGroup.LayoutParams lp = scrollItems.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollItems.setLayoutParams(lp);
        }

        // 测量 root 自然高度
        root.measure(
                View.MeasureSpec.makeMeasureSpec(sheetWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        // This is the root's natural height at the sheet width, with no height limit applied.
        int contentHeight = root.getMeasuredHeight();

        // The content fits, so the sheet wraps it and is expanded fully; there is no inner
        // scrolling and no empty space.
        if (contentHeight <= maxH) {
            // 内容不足最大高度 → 用自然高度，完整展示
            ViewGroup.LayoutParams lp = sheet.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sheet.setLayoutParams(lp);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            // 内容超过最大高度 → 收缩 items 区域，让内容可滚动
            if (scrollItems != null) {
                // The scroll area gets whatever height the header and buttons leave under the cap,
                // but never less than 160dp. Example: maxH 2160, content 2600 and items 2000 give
                // nonItemsH 600, so the items get 1560. If the header alone is taller than maxH,
                // the 160dp floor applies instead.
                int itemsMeasuredH = scrollItems.getMeasuredHeight();
                int nonItemsH = contentHeight - itemsMeasuredH;
                int allowedItemsH = Math.max(dp(root.getContext(), 160), maxH - nonItemsH);
                ViewGroup.LayoutParams lp = scrollItems.getLayoutParams();
                lp.height = allowedItemsH;
                scrollItems.setLayoutParams(lp);
            }
            ViewGroup.LayoutParams lp = sheet.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sheet.setLayoutParams(lp);
            sheet.requestLayout();
            // The behavior settings are applied again after the requested relayout, so the sheet
            // expands to the new wrapped height.
            sheet.post(() -> {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                behavior.setPeekHeight(maxH);
                behavior.setDraggable(false);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
        }
    }

    /**
     * 重新计算 bottom sheet 最大高度（增删 item 后调用）。
     */
    private static void relimitBottomSheet(BottomSheetDialog dialog) {
        // Used after a row is deleted, when no scroll to the end is needed.
        relimitBottomSheet(dialog, null);
    }

    /**
     * Called after rows change. The measuring is posted so the rebuilt rows are attached first,
     * and afterLayout is posted once more so it runs after that resize has been laid out.
     */
    private static void relimitBottomSheet(BottomSheetDialog dialog, Runnable afterLayout) {
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) return;
        // The cap is recomputed from the sheet's own resources, using the same 90% rule as
        // expandBottomSheet.
        int maxH = (int) (sheet.getResources().getDisplayMetrics().heightPixels * 0.9f);
        sheet.post(() -> {
            limitBottomSheetHeight(sheet, maxH);
            if (afterLayout != null) {
                sheet.post(afterLayout);
            }
        });
    }

    /**
     * Scrolls the item list to its end so a newly added row is visible. It is posted so it runs
     * after the list has its new height.
     */
    private static void scrollItemsToBottom(View root) {
        NestedScrollView scrollItems = root.findViewById(R.id.scroll_items);
        if (scrollItems != null) {
            scrollItems.post(() -> scrollItems.fullScroll(View.FOCUS_DOWN));
        }
    }

    /**
     * Converts dp to pixels with rounding. For example, 8dp at density 2.75 gives 22.0 + 0.5,
     * which truncates to 22 px.
     */
    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void bindByType(Context context, View root, BottomSheetDialog dialog, EditableBlock block,
                                   JsonObject data, OnBlockChangedListener listener) {
        // The sheet heading uses the block's own localized title in the current language. If that
        // value is empty, the layout's default text stays.
        TextView title = root.findViewById(R.id.tv_sheet_title);
        if (title != null && block.getTitle() != null) {
            String value = getI18nString(block.getTitle(), currentLanguageKey());
            if (!TextUtils.isEmpty(value)) {
                title.setText(value);
            }
        }

        // Each case binds only the ids found in that type's layout. The bind helpers call methods
        // on the views they find without null checks, so every id used here must exist in the
        // layout chosen by layoutFor.
        String type = safe(block.getType());
        switch (type) {
            case "hero_image":
                bindI18n(root, R.id.et_title, ensureI18n(data, "title"), listener);
                bindI18n(root, R.id.et_subtitle, ensureI18n(data, "subtitle"), listener);
                bindHeroImage(context, root, data, "background_image_url", listener);
                break;
            case "card_grid":
                // The column count shows 2 when the data has no columns key yet.
                bindNumber(root, R.id.et_columns, data, "columns", 2, listener);
                bindTitleWithFallback(root, R.id.et_title, block, data, listener);
                bindCardGrid(context, root, dialog, block, data, listener);
                break;
            case "image_carousel":
                bindTitleWithFallback(root, R.id.et_title, block, data, listener);
                bindCarousel(context, root, dialog, block, data, listener);
                break;
            case "video_list":
                bindTitleWithFallback(root, R.id.et_title, block, data, listener);
                bindVideoList(context, root, dialog, block, data, listener);
                break;
            case "timeline":
                bindTitleWithFallback(root, R.id.et_title, block, data, listener);
                // For a timeline, the time is stored as a plain string and only the event text is
                // localized.
                bindPairs(context, root, dialog, block, data, "#", "time", "event", false, listener);
                break;
            case "key_value_list":
                bindTitleWithFallback(root, R.id.et_title, block, data, listener);
                // For a key-value list, both the label and the value are localized objects.
                bindPairs(context, root, dialog, block, data, "#", "label", "value", true, listener);
                break;
            case "contact_card":
                bindTitleWithFallback(root, R.id.et_title, block, data, listener);
                bindContact(context, root, dialog, block, data, listener);
                break;
            case "icon_text_list":
                bindTitleWithFallback(root, R.id.et_title, block, data, listener);
                bindTextDesc(context, root, dialog, block, data, "#", listener);
                break;
            case "rich_text":
                bindRichTextTitle(root, block, data, listener);
                // The rich-text body is a single localized object under the content key.
                bindI18n(root, R.id.et_content, ensureI18n(data, "content"), listener);
                break;
            default:
                break;
        }
    }

    private static void bindCardGrid(Context context, View root, BottomSheetDialog dialog, EditableBlock block,
                                     JsonObject data, OnBlockChangedListener listener) {
        // Rebuilds every card row from the items array. The container is cleared first, so calling
        // this again after a change does not duplicate rows.
        JsonArray items = ensureArray(data, "items");
        LinearLayout container = root.findViewById(R.id.ll_items);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each row captures its own position. This stays correct because every delete rebuilds
            // all rows at once, which gives the remaining rows fresh indexes.
            final int index = i;
            // An item that is not a JSON object is replaced in the array with an empty object, and
            // then gets empty localized fields from ensureI18n.
            JsonObject item = ensureObject(items, i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_merchant_edit_image, container, false);
            TextView label = row.findViewById(R.id.tv_item_title);
            // Row labels are numbered from 1, so index 0 shows "# 1".
            label.setText("# " + (i + 1));
            bindI18n(row, R.id.et_title, ensureI18n(item, "title"), listener);
            bindI18n(row, R.id.et_description, ensureI18n(item, "description"), listener);
            bindClickableImage(context, row, R.id.iv_image, item, "image_url", listener);
            // A delete removes the item, tells the listener, redraws the rows and resizes the
            // sheet. It does not scroll.
            row.findViewById(R.id.btn_delete_item).setOnClickListener(v -> {
                items.remove(index);
                notifyChanged(listener);
                bindCardGrid(context, root, dialog, block, data, listener);
                relimitBottomSheet(dialog);
            });
            container.addView(row);
        }
        // Each rebuild calls setOnClickListener again, which replaces the handler, so the add
        // button always has exactly one.
        View add = root.findViewById(R.id.btn_add_item);
        add.setOnClickListener(v -> {
            // A new card starts with empty localized title and description and an empty image URL,
            // so every key it needs already exists.
            JsonObject item = new JsonObject();
            item.add("title", emptyI18n());
            item.add("description", emptyI18n());
            item.addProperty("image_url", "");
            items.add(item);
            notifyChanged(listener);
            bindCardGrid(context, root, dialog, block, data, listener);
            // After an add, the sheet is resized and then scrolled to the end so the new row comes
            // into view.
            relimitBottomSheet(dialog, () -> scrollItemsToBottom(root));
        });
    }

    /**
     * Uses the same row layout as the card grid. The title box holds the caption, and the
     * description views are hidden.
     */
    private static void bindCarousel(Context context, View root, BottomSheetDialog dialog, EditableBlock block,
                                     JsonObject data, OnBlockChangedListener listener) {
        JsonArray items = ensureArray(data, "items");
        LinearLayout container = root.findViewById(R.id.ll_items);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            JsonObject item = ensureObject(items, i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_merchant_edit_image, container, false);
            TextView label = row.findViewById(R.id.tv_item_title);
            label.setText("# " + (i + 1));
            bindI18n(row, R.id.et_title, ensureI18n(item, "caption"), listener);
            View descLabel = row.findViewById(R.id.tv_description_label);
            // The description label and its box are hidden, so carousel items never get a
            // description key from this editor.
            descLabel.setVisibility(View.GONE);
            View et_desc = row.findViewById(R.id.et_description);
            et_desc.setVisibility(View.GONE);
            bindClickableImage(context, row, R.id.iv_image, item, "image_url", listener);
            row.findViewById(R.id.btn_delete_item).setOnClickListener(v -> {
                items.remove(index);
                notifyChanged(listener);
                bindCarousel(context, root, dialog, block, data, listener);
                relimitBottomSheet(dialog);
            });
            container.addView(row);
        }
        View add = root.findViewById(R.id.btn_add_item);
        add.setOnClickListener(v -> {
            JsonObject item = new JsonObject();
            item.add("caption", emptyI18n());
            item.addProperty("image_url", "");
            items.add(item);
            notifyChanged(listener);
            bindCarousel(context, root, dialog, block, data, listener);
            relimitBottomSheet(dialog, () -> scrollItemsToBottom(root));
        });
    }

    private static void bindVideoList(Context context, View root, BottomSheetDialog dialog, EditableBlock block,
                                      JsonObject data, OnBlockChangedListener listener) {
        // Same rebuild pattern as the card grid, using video rows whose only other field is a
        // localized title.
        JsonArray items = ensureArray(data, "items");
        LinearLayout container = root.findViewById(R.id.ll_items);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            JsonObject item = ensureObject(items, i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_merchant_edit_video, container, false);
            TextView label = row.findViewById(R.id.tv_item_title);
            label.setText("# " + (i + 1));
            bindI18n(row, R.id.et_title, ensureI18n(item, "title"), listener);
            ImageView image = row.findViewById(R.id.iv_video_thumbnail);
            // The thumbnail view shows a preview loaded through Glide from the stored video URL.
            // An empty URL shows the placeholder.
            loadPreview(image, getString(item, "video_url"));
            // Tapping the thumbnail starts the pick, compress and upload flow for this item's
            // video_url.
            image.setOnClickListener(v -> pickAndUploadVideo(context, image, item, "video_url", listener));
            row.findViewById(R.id.btn_delete_item).setOnClickListener(v -> {
                items.remove(index);
                notifyChanged(listener);
                bindVideoList(context, root, dialog, block, data, listener);
                relimitBottomSheet(dialog);
            });
            container.addView(row);
        }
        View add = root.findViewById(R.id.btn_add_item);
        add.setOnClickListener(v -> {
            JsonObject item = new JsonObject();
            item.add("title", emptyI18n());
            item.addProperty("video_url", "");
            items.add(item);
            notifyChanged(listener);
            bindVideoList(context, root, dialog, block, data, listener);
            relimitBottomSheet(dialog, () -> scrollItemsToBottom(root));
        });
    }

    /**
     * Shared editor for two-field rows. The i18n flag decides whether the first field is a
     * localized object or a plain string; the second field is always localized. prefix is the text
     * put before each row's number.
     */
    private static void bindPairs(Context context, View root, BottomSheetDialog dialog, EditableBlock block,
                                  JsonObject data, String prefix, String firstKey, String secondKey,
                                  boolean i18n, OnBlockChangedListener listener) {
        JsonArray items = ensureArray(data, "items");
        LinearLayout container = root.findViewById(R.id.ll_items);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            JsonObject item = ensureObject(items, i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_merchant_edit_pair, container, false);
            TextView label = row.findViewById(R.id.tv_item_title);
            label.setText(prefix + " " + (i + 1));
            // These branches must match the add handler below, so new and existing items have the
            // same shape for firstKey.
            if (i18n) {
                bindI18n(row, R.id.et_first, ensureI18n(item, firstKey), listener);
                bindI18n(row, R.id.et_second, ensureI18n(item, secondKey), listener);
            } else {
                bindString(row, R.id.et_first, item, firstKey, listener);
                bindI18n(row, R.id.et_second, ensureI18n(item, secondKey), listener);
            }
            row.findViewById(R.id.btn_delete_item).setOnClickListener(v -> {
                items.remove(index);
                notifyChanged(listener);
                bindPairs(context, root, dialog, block, data, prefix, firstKey, secondKey, i18n, listener);
                relimitBottomSheet(dialog);
            });
            container.addView(row);
        }
        View add = root.findViewById(R.id.btn_add_item);
        add.setOnClickListener(v -> {
            JsonObject item = new JsonObject();
            // A new item's first field gets the same shape the row binder expects: an empty
            // localized object, or an empty string.
            if (i18n) {
                item.add(firstKey, emptyI18n());
            } else {
                item.addProperty(firstKey, "");
            }
            item.add(secondKey, emptyI18n());
            items.add(item);
            notifyChanged(listener);
            bindPairs(context, root, dialog, block, data, prefix, firstKey, secondKey, i18n, listener);
            relimitBottomSheet(dialog, () -> scrollItemsToBottom(root));
        });
    }

    /**
     * Rows have a localized title and description plus an icon key that this editor never shows.
     */
    private static void bindTextDesc(Context context, View root, BottomSheetDialog dialog, EditableBlock block,
                                     JsonObject data, String prefix, OnBlockChangedListener listener) {
        JsonArray items = ensureArray(data, "items");
        LinearLayout container = root.findViewById(R.id.ll_items);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            JsonObject item = ensureObject(items, i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_merchant_edit_text_desc, container, false);
            TextView label = row.findViewById(R.id.tv_item_title);
            label.setText(prefix + " " + (i + 1));
            // Existing items without an icon get "star" while the rows are being bound. This
            // writes into the data just by opening the sheet, without calling the listener.
            if (!item.has("icon")) {
                item.addProperty("icon", "star");
            }
            bindI18n(row, R.id.et_title, ensureI18n(item, "title"), listener);
            bindI18n(row, R.id.et_description, ensureI18n(item, "description"), listener);
            row.findViewById(R.id.btn_delete_item).setOnClickListener(v -> {
                items.remove(index);
                notifyChanged(listener);
                bindTextDesc(context, root, dialog, block, data, prefix, listener);
                relimitBottomSheet(dialog);
            });
            container.addView(row);
        }
        View add = root.findViewById(R.id.btn_add_item);
        add.setOnClickListener(v -> {
            JsonObject item = new JsonObject();
            // New items also start with the "star" icon, so every row ends up with the key.
            item.addProperty("icon", "star");
            item.add("title", emptyI18n());
            item.add("description", emptyI18n());
            items.add(item);
            notifyChanged(listener);
            bindTextDesc(context, root, dialog, block, data, prefix, listener);
            relimitBottomSheet(dialog, () -> scrollItemsToBottom(root));
        });
    }

    /**
     * A contact row uses the pair layout, with a localized label and a plain-string value.
     */
    private static void bindContact(Context context, View root, BottomSheetDialog dialog, EditableBlock block,
                                    JsonObject data, OnBlockChangedListener listener) {
        JsonArray items = ensureArray(data, "items");
        LinearLayout container = root.findViewById(R.id.ll_items);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            JsonObject item = ensureObject(items, i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_merchant_edit_pair, container, false);
            TextView label = row.findViewById(R.id.tv_item_title);
            label.setText("# " + (i + 1));
            bindI18n(row, R.id.et_first, ensureI18n(item, "label"), listener);
            bindString(row, R.id.et_second, item, "value", listener);
            row.findViewById(R.id.btn_delete_item).setOnClickListener(v -> {
                items.remove(index);
                notifyChanged(listener);
                bindContact(context, root, dialog, block, data, listener);
                relimitBottomSheet(dialog);
            });
            container.addView(row);
        }
        View add = root.findViewById(R.id.btn_add_item);
        add.setOnClickListener(v -> {
            JsonObject item = new JsonObject();
            item.add("label", emptyI18n());
            item.addProperty("value", "");
            items.add(item);
            notifyChanged(listener);
            bindContact(context, root, dialog, block, data, listener);
            relimitBottomSheet(dialog, () -> scrollItemsToBottom(root));
        });
    }

    /**
     * The rich-text title uses the same seeding from the block's own title as the list blocks.
     */
    private static void bindRichTextTitle(View root, EditableBlock block, JsonObject data, OnBlockChangedListener listener) {
        bindTitleWithFallback(root, R.id.et_title, block, data, listener);
    }

    /**
     * Before binding, the data title may be filled in from the block's own title, without calling
     * the listener. Seeding happens only when every language in the data title is empty, because
     * getI18nString falls back through all of them. Example: language en, all data values empty,
     * block title en "About" gives a data title with en set to "About".
     */
    private static void bindTitleWithFallback(View root, int editId, EditableBlock block, JsonObject data,
                                              OnBlockChangedListener listener) {
        JsonObject title = ensureI18n(data, "title");
        String lang = currentLanguageKey();
        if (TextUtils.isEmpty(getI18nString(title, lang)) && block.getTitle() != null) {
            String fallback = getI18nString(block.getTitle(), lang);
            if (!TextUtils.isEmpty(fallback)) {
                title.addProperty(lang, fallback);
                // A Chinese value is stored under both cn and zh, the same as a user edit in
                // bindI18n.
                if ("cn".equals(lang)) title.addProperty("zh", fallback);
            }
        }
        bindI18n(root, editId, title, listener);
    }

    /**
     * Shows the current language's text, falling back to another language if it is empty, and
     * saves each edit under the current language only. Example: language ru with {en "Hi", ru ""}
     * shows "Hi"; typing "!" stores ru as "Hi!" and leaves en unchanged.
     */
    private static void bindI18n(View root, int editId, JsonObject i18n, OnBlockChangedListener listener) {
        String lang = currentLanguageKey();
        EditText editText = root.findViewById(editId);
        // The text is set before the watcher is attached, so filling the box does not count as an
        // edit or notify the listener.
        editText.setText(getI18nString(i18n, lang));
        editText.setHint(editText.getHint());
        editText.addTextChangedListener(watcher(value -> {
            i18n.addProperty(lang, value);
            // The language key is never zh, because currentLanguageKey maps zh to cn. Copying into
            // zh keeps both Chinese keys equal.
            if ("cn".equals(lang)) {
                i18n.addProperty("zh", value);
            }
            notifyChanged(listener);
        }));
    }

    /**
     * Binds a plain string field. Whatever is in the box is stored as-is, including an empty
     * string.
     */
    private static void bindString(View root, int editId, JsonObject data, String key, OnBlockChangedListener listener) {
        EditText editText = root.findViewById(editId);
        editText.setText(getString(data, key));
        editText.addTextChangedListener(watcher(value -> {
            data.addProperty(key, value);
            notifyChanged(listener);
        }));
    }

    private static void bindNumber(View root, int editId, JsonObject data, String key, int def,
                                   OnBlockChangedListener listener) {
        EditText editText = root.findViewById(editId);
        // A value already stored is shown as text. Otherwise the default is shown, but it is not
        // written until the user edits.
        editText.setText(data.has(key) ? data.get(key).getAsString() : String.valueOf(def));
        editText.addTextChangedListener(watcher(value -> {
            // Any text that does not parse as an int stores the default instead. Example: an empty
            // box or "99999999999" (outside int range) stores 2 for columns, while "3" stores 3.
            try {
                data.addProperty(key, Integer.parseInt(value));
            } catch (NumberFormatException ignore) {
                data.addProperty(key, def);
            }
            notifyChanged(listener);
        }));
    }

    /**
     * Pairs a URL text box with a live preview. Each keystroke stores the text and reloads the
     * image.
     */
    private static void bindImage(View root, int imageId, int editId, JsonObject data, String key,
                                  OnBlockChangedListener listener) {
        ImageView imageView = root.findViewById(imageId);
        EditText editText = root.findViewById(editId);
        String imageUrl = getString(data, key);
        // An empty background_image_url is replaced with a fixed default image URL, which is also
        // written into the data without calling the listener.
        if ("background_image_url".equals(key) && TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://media-cdn.example/app_res/hero_default1.png";
            data.addProperty(key, "https://media-cdn.example/app_res/hero_default1.png");
        }
        loadPreview(imageView, imageUrl);
        editText.setText(imageUrl);
        editText.addTextChangedListener(watcher(value -> {
            data.addProperty(key, value);
            loadPreview(imageView, value);
            notifyChanged(listener);
        }));
    }

    /**
     * The hero image can only be changed by tapping it, and there is no text box. An empty URL is
     * filled with the same default and saved, without calling the listener.
     */
    private static void bindHeroImage(Context context, View root, JsonObject data, String key,
                                      OnBlockChangedListener listener) {
        ImageView imageView = root.findViewById(R.id.iv_image);
        String imageUrl = getString(data, key);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://media-cdn.example/app_res/hero_default1.png";
            data.addProperty(key, "https://media-cdn.example/app_res/hero_default1.png");
        }
        loadPreview(imageView, imageUrl);
        imageView.setOnClickListener(v -> pickAndUploadHeroImage(context, imageView, data, key, listener));
    }

    /**
     * Picks one image, shows it at once, uploads it and stores the returned URL only on success.
     * On failure the preview goes back to the stored value, so the data never holds a local file
     * path.
     */
    private static void pickAndUploadHeroImage(Context context, ImageView imageView, JsonObject data, String key,
                                               OnBlockChangedListener listener) {
        // The picker needs a FragmentActivity. Any other context gets a toast and does nothing.
        if (!(context instanceof androidx.fragment.app.FragmentActivity)) {
            ToastUtil.toastShortMessage("当前页面不支持选择图片");
            return;
        }
        PictureSelector.create((androidx.fragment.app.FragmentActivity) context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureSelectorUtils.getSelectorStyle(context))
                .setImageEngine(PictureSelectorGlideEngine.createGlideEngine())
                .setCompressEngine(new PictureSelectorCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .setSelectionMode(1)
                .setMaxSelectNum(1)
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result or a cancelled pick leaves the data and the preview
                        // unchanged.
                        if (result == null || result.isEmpty()) return;
                        Uri uri = resolveSelectedImageUri(result.get(0));
                        if (uri == null) {
                            ToastUtil.toastShortMessage("获取图片失败");
                            return;
                        }
                        // The local image is shown right away while the upload runs.
                        loadPreview(imageView, uri.toString());
                        MediaItem mediaItem = new MediaItem(uri, MediaItem.TYPE_IMAGE);
                        new MediaUploadHelper(context).uploadFile("business_edit", mediaItem, "pc_company_file",
                                new MediaUploadHelper.UploadCallback() {
                                    @Override
                                    public void onSuccess(String url, String fileName) {
                                        // The URL is written only after the upload succeeds, and
                                        // only then is the listener told.
                                        data.addProperty(key, url);
                                        loadPreview(imageView, url);
                                        notifyChanged(listener);
                                        ToastUtil.toastShortMessage("主图上传成功");
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        // The preview is restored from the value still stored,
                                        // which is the previous URL or empty.
                                        loadPreview(imageView, getString(data, key));
                                        ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? "主图上传失败" : error);
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Shows the stored image and makes it tappable. Choosing a new image goes through upload
     * before anything is written to the data.
     */
    private static void bindClickableImage(Context context, View itemRoot, int imageId, JsonObject data, String key,
                                           OnBlockChangedListener listener) {
        ImageView imageView = itemRoot.findViewById(imageId);
        loadPreview(imageView, getString(data, key));
        imageView.setOnClickListener(v -> pickAndUploadImage(context, imageView, data, key, listener));
    }

    /**
     * Same flow as the hero image for item images, differing only in the toast texts.
     */
    private static void pickAndUploadImage(Context context, ImageView imageView, JsonObject data, String key,
                                           OnBlockChangedListener listener) {
        if (!(context instanceof androidx.fragment.app.FragmentActivity)) {
            ToastUtil.toastShortMessage("当前页面不支持选择图片");
            return;
        }
        PictureSelector.create((androidx.fragment.app.FragmentActivity) context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureSelectorUtils.getSelectorStyle(context))
                .setImageEngine(PictureSelectorGlideEngine.createGlideEngine())
                .setCompressEngine(new PictureSelectorCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .setSelectionMode(1)
                .setMaxSelectNum(1)
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result == null || result.isEmpty()) return;
                        Uri uri = resolveSelectedImageUri(result.get(0));
                        if (uri == null) {
                            ToastUtil.toastShortMessage("获取图片失败");
                            return;
                        }
                        loadPreview(imageView, uri.toString());
                        MediaItem mediaItem = new MediaItem(uri, MediaItem.TYPE_IMAGE);
                        new MediaUploadHelper(context).uploadFile("business_edit", mediaItem, "pc_company_file",
                                new MediaUploadHelper.UploadCallback() {
                                    @Override
                                    public void onSuccess(String url, String fileName) {
                                        data.addProperty(key, url);
                                        loadPreview(imageView, url);
                                        notifyChanged(listener);
                                        ToastUtil.toastShortMessage("图片上传成功");
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        loadPreview(imageView, getString(data, key));
                                        ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? "图片上传失败" : error);
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Picks one video, shows a preview from its local URI, compresses it from a file path and then
     * hands the result to uploadVideo. No compress engine is set on the picker; compression
     * happens here after the pick.
     */
    private static void pickAndUploadVideo(Context context, ImageView imageView, JsonObject data, String key,
                                           OnBlockChangedListener listener) {
        if (!(context instanceof androidx.fragment.app.FragmentActivity)) {
            ToastUtil.toastShortMessage("当前页面不支持选择视频");
            return;
        }
        PictureSelector.create((androidx.fragment.app.FragmentActivity) context)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectorUIStyle(PictureSelectorUtils.getSelectorStyle(context))
                .setImageEngine(PictureSelectorGlideEngine.createGlideEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .setSelectionMode(1)
                .setMaxSelectNum(1)
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result == null || result.isEmpty()) return;
                        LocalMedia media = result.get(0);
                        // The same path resolver as for images is used, so the picker's
                        // compressed, sandbox or real path is tried in the same order.
                        Uri uri = resolveSelectedImageUri(media);
                        if (uri == null) {
                            ToastUtil.toastShortMessage("获取视频失败");
                            return;
                        }
                        loadPreview(imageView, uri.toString());

                        // 获取视频路径
                        String videoPath = FileUtil.getPathFromUri(uri);
                        if (TextUtils.isEmpty(videoPath)) {
                            ToastUtil.toastShortMessage("无法获取视频路径");
                            return;
                        }

                        // 异步压缩视频
                        ToastUtil.toastShortMessage("正在压缩视频...");
                        // Compression runs asynchronously. Only success continues to the upload,
                        // and an error restores the previous preview.
                        MediaCompressHelperNew.compressVideoWithProgress(context, videoPath,
                            new MediaCompressHelperNew.CompressProgressCallback() {
                                @Override
                                public void onSuccess(String compressedPath) {
                                    // The compressed output is a local path, so it is wrapped as a
                                    // file URI for the upload.
                                    Uri compressedUri = Uri.fromFile(new java.io.File(compressedPath));
                                    uploadVideo(context, compressedUri, imageView, data, key, listener);
                                }

                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtil.toastShortMessage("视频压缩失败: " + error);
                                    loadPreview(imageView, getString(data, key));
                                }
                            });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Uploads a video with an optional thumbnail. Like the image flow, the data key changes only
     * after a successful upload.
     */
    private static void uploadVideo(Context context, Uri videoUri, ImageView imageView, JsonObject data, String key,
                                     OnBlockChangedListener listener) {
        MediaItem mediaItem = new MediaItem(videoUri, MediaItem.TYPE_VIDEO);
        String videoPath = FileUtil.getPathFromUri(videoUri);
        if (!TextUtils.isEmpty(videoPath)) {
            // A thumbnail is attached only when a path and a frame are both available. If either
            // is missing, the upload goes ahead without one.
            Uri thumbUri = generateVideoThumbnail(context, videoPath);
            if (thumbUri != null) {
                mediaItem.thumbnailUri = thumbUri;
            }
        }
        new MediaUploadHelper(context).uploadFile("business_edit", mediaItem, "pc_company_file",
                new MediaUploadHelper.UploadCallback() {
                    @Override
                    public void onSuccess(String url, String fileName) {
                        data.addProperty(key, url);
                        loadPreview(imageView, url);
                        notifyChanged(listener);
                        ToastUtil.toastShortMessage("视频上传成功");
                    }

                    @Override
                    public void onFailure(String error) {
                        loadPreview(imageView, getString(data, key));
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? "视频上传失败" : error);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

    /**
     * Grabs the frame at time 0, writes it as a JPEG at quality 80 into the app cache and returns
     * its file URI. Any failure returns null, so the caller uploads without a thumbnail.
     */
    private static Uri generateVideoThumbnail(Context context, String videoPath) {
        try {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            android.graphics.Bitmap bitmap = retriever.getFrameAtTime(0);
            retriever.release();

            if (bitmap != null) {
                // The millisecond timestamp in the name keeps each call's thumbnail from
                // overwriting an earlier one.
                File thumbFile = new File(context.getCacheDir(), "video_thumb_" + System.currentTimeMillis() + ".jpg");
                java.io.FileOutputStream out = new java.io.FileOutputStream(thumbFile);
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                bitmap.recycle();
                return Uri.fromFile(thumbFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses a path in a fixed order: the compressed path (only when the picker marked the media
     * compressed), then available, sandbox, real, and finally the raw path. Returns null when all
     * of them are empty.
     */
    private static Uri resolveSelectedImageUri(LocalMedia media) {
        if (media == null) return null;
        String path;
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            path = media.getCompressPath();
        } else if (!TextUtils.isEmpty(media.getAvailablePath())) {
            path = media.getAvailablePath();
        } else if (!TextUtils.isEmpty(media.getSandboxPath())) {
            path = media.getSandboxPath();
        } else if (!TextUtils.isEmpty(media.getRealPath())) {
            path = media.getRealPath();
        } else if (!TextUtils.isEmpty(media.getPath())) {
            path = media.getPath();
        } else {
            path = "";
        }
        if (TextUtils.isEmpty(path)) return null;
        // Values that are already URIs are parsed as they are. Anything else is treated as a
        // filesystem path, so "/storage/x.jpg" becomes a file URI.
        if (path.startsWith("content://") || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new java.io.File(path));
    }

    /**
     * Adapts a single-value setter to a TextWatcher. It runs on every text change and passes the
     * box's full current text, with null becoming "".
     */
    private static TextWatcher watcher(ValueSetter setter) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setter.set(s == null ? "" : s.toString());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        };
    }

    /**
     * Receives the whole current text of an edit box after each change.
     */
    private interface ValueSetter {
        void set(String value);
    }

    /**
     * Maps block types to layouts. This list must stay in step with the cases in bindByType; any
     * type not listed, including null, gets the rich-text layout.
     */
    private static int layoutFor(String type) {
        switch (safe(type)) {
            case "hero_image":
                return R.layout.layout_merchant_edit_hero_image;
            case "card_grid":
                return R.layout.layout_merchant_edit_card_grid;
            case "image_carousel":
                return R.layout.layout_merchant_edit_carousel;
            case "video_list":
                return R.layout.layout_merchant_edit_video_list;
            case "timeline":
                return R.layout.layout_merchant_edit_timeline;
            case "key_value_list":
                return R.layout.layout_merchant_edit_key_value;
            case "contact_card":
                return R.layout.layout_merchant_edit_contact;
            case "icon_text_list":
                return R.layout.layout_merchant_edit_icon_text;
            case "rich_text":
            default:
                return R.layout.layout_merchant_edit_rich_text;
        }
    }

    /**
     * Returns the live localized object under key, so writes to it land in the data. A missing
     * value, or one that is not an object such as a plain string, is replaced by an empty
     * four-language object.
     */
    private static JsonObject ensureI18n(JsonObject data, String key) {
        if (!data.has(key) || !data.get(key).isJsonObject()) {
            data.add(key, emptyI18n());
        }
        return data.getAsJsonObject(key);
    }

    /**
     * A new object on every call, so items never share the same localized node. It has the four
     * keys cn, zh, en and ru, all empty.
     */
    private static JsonObject emptyI18n() {
        JsonObject object = new JsonObject();
        object.addProperty("cn", "");
        object.addProperty("zh", "");
        object.addProperty("en", "");
        object.addProperty("ru", "");
        return object;
    }

    /**
     * Returns the live array under key. A missing value or a value that is not an array is
     * replaced with a new empty array.
     */
    private static JsonArray ensureArray(JsonObject data, String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /**
     * The index must be within range. An element that is not an object, JSON null included, is
     * replaced in the array itself, so later reads find the same object.
     */
    private static JsonObject ensureObject(JsonArray array, int index) {
        JsonElement element = array.get(index);
        if (!element.isJsonObject()) {
            JsonObject object = new JsonObject();
            array.set(index, object);
            return object;
        }
        return element.getAsJsonObject();
    }

    /**
     * A null object, a missing key and JSON null all read as the empty string.
     */
    private static String getString(JsonObject data, String key) {
        JsonElement element = data == null ? null : data.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Tries the requested language first (for cn, also zh), then cn, zh, en and ru. Example: lang
     * en with {en "", cn "", zh "A", ru "B"} returns "A". If all are empty it returns "".
     */
    private static String getI18nString(JsonObject object, String lang) {
        String value = getString(object, lang);
        if (TextUtils.isEmpty(value) && "cn".equals(lang)) {
            value = getString(object, "zh");
        }
        if (TextUtils.isEmpty(value)) value = getString(object, "cn");
        if (TextUtils.isEmpty(value)) value = getString(object, "zh");
        if (TextUtils.isEmpty(value)) value = getString(object, "en");
        if (TextUtils.isEmpty(value)) value = getString(object, "ru");
        return value;
    }

    /**
     * Maps the UI language to a storage key. zh becomes cn, en and ru stay the same, and anything
     * else, including null, becomes cn. So zh is only ever written as a copy of cn.
     */
    private static String currentLanguageKey() {
        String lang = TUIThemeManager.getInstance().getNowLanguage();
        if ("zh".equals(lang)) return "cn";
        if ("ru".equals(lang) || "en".equals(lang) || "cn".equals(lang)) return lang;
        return "cn";
    }

    /**
     * Loads either a remote URL or a local URI string. An empty value loads null, so the
     * no-picture drawable shows; images are center-cropped with 8dp rounded corners.
     */
    private static void loadPreview(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(R.drawable.ic_no_pic)
                .error(R.drawable.ic_no_pic)
                .transform(new CenterCrop(), new RoundedCorners(dp(imageView.getContext(), 8)))
                .into(imageView);
    }

    /**
     * A null listener is allowed, and then changes are simply not reported.
     */
    private static void notifyChanged(OnBlockChangedListener listener) {
        if (listener != null) listener.onChanged();
    }

    /**
     * Turns null into "" so the string switches in bindByType and layoutFor do not throw on a
     * missing type.
     */
    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
