/*
 * Shows a localized title and a plain-text body, read from the block's title and content fields.
 * setData sets both TextViews and hides each one whose text is empty, so a block with only content
 * shows no blank title line.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.alrinex.jfim.R;

/**
 * 富文本/说明块：支持纯文本国际化
 */
public class RichTextBlockView extends BaseBlockView {
    private static final String TAG = "RichTextBlockView";
    private TextView tvTitle;
    private TextView tvContent;

    public RichTextBlockView(Context context, String blockId) {
        super(context, blockId);
        LayoutInflater.from(context).inflate(R.layout.view_block_rich_text, this, true);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void setData(JsonObject data) {
        // A null block returns early and keeps the text that was set before.
        if (data == null) return;
        Log.e(TAG, "setData: RichTextBlockView : "+data.toString());
        JsonObject titleObj = getI18nObject(data, "title");
        JsonObject contentObj = getI18nObject(data, "content");

        String title = getI18nText(titleObj);
        String content = getI18nText(contentObj);

        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }
}
