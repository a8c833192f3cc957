/*
 * Shows a read-only preview of a rich text block. setData pulls the localized "title" and
 * "content" texts from the block's JSON through the base class helpers and puts each in its own
 * TextView, hiding a view whose text is empty. The layout, the action buttons and both views are
 * set up once in the constructor.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 富文本/说明编辑视图：{ "title": {...}, "content": {...} }
 */
public class RichTextEditBlockView extends BaseEditBlockView {

    private final TextView tvTitle;
    private final TextView tvContent;

    public RichTextEditBlockView(Context context, String language) {
        super(context, language);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_edit_block_rich_text, this, true);
        initActionButtons((LinearLayout) rootView.findViewById(R.id.action_buttons));
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void setData(PageBlock block) {
        // A null block, or a block without data, returns at once, so the views keep whatever they
        // showed before.
        if (block == null || block.getData() == null) return;
        JsonObject data = block.getData();
        String title = getI18nText(getI18nObject(data, "title"));
        String content = getI18nText(getI18nObject(data, "content"));
        tvTitle.setText(title);
        // An empty or null title collapses its view with GONE, so it takes no space.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }
}
