/*
 * Maps a PageBlock's type string to the matching editable block view, then sets it up. Matching
 * ignores case and covers nine types. A null block, null context, null type or unknown type yields
 * null, so callers must check the result. The action-bar visibility is set before setData fills
 * the view with the block.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;

import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 区块视图编辑工厂
 * 根据区块类型创建对应的编辑视图
 */
public class BlockViewNewFactory {

    /**
     * 根据区块创建编辑视图
     *
     * @param context    上下文
     * @param block      PageBlock 区块
     * @param language   语言
     * @param isEditable 是否显示操作按钮
     * @return 编辑视图，类型不支持返回 null
     */
    public static BaseEditBlockView create(Context context, PageBlock block, String language, boolean isEditable) {
        if (block == null || context == null) {
            return null;
        }

        String blockType = block.getType();
        if (blockType == null) {
            return null;
        }

        BaseEditBlockView view;

        // Lowercasing lets "Hero_Image" or "HERO_IMAGE" select the same case as "hero_image".
        switch (blockType.toLowerCase()) {
            case "hero_image":
                view = new HeroImageEditBlockView(context, language);
                break;
            case "icon_text_list":
                view = new IconTextListEditBlockView(context, language);
                break;
            case "key_value_list":
                view = new KeyValueListEditBlockView(context, language);
                break;
            case "timeline":
                view = new TimelineEditBlockView(context, language);
                break;
            case "contact_card":
                view = new ContactCardEditBlockView(context, language);
                break;
            case "card_grid":
                view = new CardGridEditBlockView(context, language);
                break;
            case "image_carousel":
                view = new ImageCarouselEditBlockView(context, language);
                break;
            case "video_list":
                view = new VideoListEditBlockView(context, language);
                break;
            case "rich_text":
                view = new RichTextEditBlockView(context, language);
                break;
            default:
                // Returning here skips the shared setup below, so an unsupported type creates no
                // view.
                return null;
        }
        // Visibility of the action buttons is set first, then setData renders the content; no
        // listener is attached here, so taps are ignored until the caller calls setActionListener.
        view.setEditable(isEditable);
        view.setData(block);
        return view;
    }

}
