/*
 * Binds the item_ai_chat_assistant_markdown layout under a LinearLayout root, exposing eight
 * children. They cover a content text, a notice row with icon, text and divider, a suggestions
 * area with its title, and a message actions row. inflate builds the tree and calls bind, which
 * resolves every child by id in a fixed order and throws naming the first one it cannot find. The
 * binding only holds references, so showing, hiding or filling these views is left to the code
 * that uses it.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemAiChatAssistantMarkdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so whatever view class sits at divider_notice satisfies the lookup.
   */
  @NonNull
  public final View dividerNotice;

  @NonNull
  public final ImageView ivNoticeIcon;

  @NonNull
  public final LinearLayout llMessageActions;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final LinearLayout llSuggestions;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvSuggestionTitle;

  private ItemAiChatAssistantMarkdownBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerNotice, @NonNull ImageView ivNoticeIcon,
      @NonNull LinearLayout llMessageActions, @NonNull LinearLayout llNotice,
      @NonNull LinearLayout llSuggestions, @NonNull TextView tvContent, @NonNull TextView tvNotice,
      @NonNull TextView tvSuggestionTitle) {
    this.rootView = rootView;
    this.dividerNotice = dividerNotice;
    this.ivNoticeIcon = ivNoticeIcon;
    this.llMessageActions = llMessageActions;
    this.llNotice = llNotice;
    this.llSuggestions = llSuggestions;
    this.tvContent = tvContent;
    this.tvNotice = tvNotice;
    this.tvSuggestionTitle = tvSuggestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiChatAssistantMarkdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiChatAssistantMarkdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets parent supply layout params; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_ai_chat_assistant_markdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiChatAssistantMarkdownBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which the error below reports.
    int id;
    // Eight lookups run in the listed order, each setting id first. If divider_notice and
    // iv_notice_icon exist but ll_message_actions does not, id is R.id.ll_message_actions at the
    // break and the remaining five children are never searched.
    missingId: {
      id = R.id.divider_notice;
      View dividerNotice = ViewBindings.findChildViewById(rootView, id);
      if (dividerNotice == null) {
        break missingId;
      }

      id = R.id.iv_notice_icon;
      ImageView ivNoticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeIcon == null) {
        break missingId;
      }

      id = R.id.ll_message_actions;
      LinearLayout llMessageActions = ViewBindings.findChildViewById(rootView, id);
      if (llMessageActions == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ll_suggestions;
      LinearLayout llSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestions == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_title;
      TextView tvSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTitle == null) {
        break missingId;
      }

      // Reached only after all eight children are found; the root must be a LinearLayout for the
      // cast to succeed.
      return new ItemAiChatAssistantMarkdownBinding((LinearLayout) rootView, dividerNotice,
          ivNoticeIcon, llMessageActions, llNotice, llSuggestions, tvContent, tvNotice,
          tvSuggestionTitle);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
