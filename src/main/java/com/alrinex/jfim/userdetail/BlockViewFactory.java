/*
 * Maps a page block's type string to one of eight BaseBlockView subclasses, builds it for the
 * target user and passes the block's data into it.
 */
package com.alrinex.jfim.userdetail;

import android.content.Context;

import com.alrinex.jfim.userdetail.blockview.BaseBlockView;
import com.alrinex.jfim.userdetail.blockview.CardGridBlockView;
import com.alrinex.jfim.userdetail.blockview.ContactCardBlockView;
import com.alrinex.jfim.userdetail.blockview.HeroImageBlockView;
import com.alrinex.jfim.userdetail.blockview.IconTextListBlockView;
import com.alrinex.jfim.userdetail.blockview.ImageCarouselBlockView;
import com.alrinex.jfim.userdetail.blockview.KeyValueListBlockView;
import com.alrinex.jfim.userdetail.blockview.RichTextBlockView;
import com.alrinex.jfim.userdetail.blockview.TimelineBlockView;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * Block View 工厂类。
 *
 * 根据 block 类型返回对应的 View 实例。
 */
public class BlockViewFactory {

  /**
   * 创建 Block View。
   *
   * @param context Activity 上下文
   * @param block 接口返回的 block 数据
   * @param targetUserID 目标用户 UUID
   * @return 对应类型的 View 实例，类型未知时返回 null
   */
  public static BaseBlockView create(Context context, PageBlock block, String targetUserID) {
    // Null is returned for a missing block, a missing type or an unknown type, so callers must
    // check for null before adding the view.
    if (block == null || block.getType() == null) {
      return null;
    }

    BaseBlockView view;
    String type = block.getType();

    // Matching is exact and case-sensitive, so for example "Hero_Image" falls to the default case
    // and yields null.
    switch (type) {
      case "hero_image":
        view = new HeroImageBlockView(context, targetUserID);
        break;
      case "contact_card":
        view = new ContactCardBlockView(context, targetUserID);
        break;
      case "rich_text":
        view = new RichTextBlockView(context, targetUserID);
        break;
      case "key_value_list":
        view = new KeyValueListBlockView(context, targetUserID);
        break;
      case "image_carousel":
        view = new ImageCarouselBlockView(context, targetUserID);
        break;
      case "card_grid":
        view = new CardGridBlockView(context, targetUserID);
        break;
      case "timeline":
        view = new TimelineBlockView(context, targetUserID);
        break;
      case "icon_text_list":
        view = new IconTextListBlockView(context, targetUserID);
        break;
      default:
        // 未知类型，跳过
        return null;
    }

    // 传递数据
    view.setData(block.getData());

    return view;
  }
}
