/*
 * Binds the translation home screen: two CardViews, a title bar, a RecyclerView, and two TextViews
 * under a ConstraintLayout root. inflate builds R.layout.activity_trans_main and passes the root
 * to bind, which resolves all six children by id before calling the private constructor. Because
 * construction happens only there, every public field is non-null for the life of an instance.
 * getRoot supplies the root to show.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityTransMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardConvTranslate;

  @NonNull
  public final CardView cardTextTranslate;

  @NonNull
  public final TitleBarLayout demoSelectTitleBar;

  @NonNull
  public final RecyclerView rvTransHistory;

  @NonNull
  public final TextView tvEmptyHistory;

  @NonNull
  public final TextView tvViewAll;

  /**
   * Private, so bind is the only way in. It passes the six views in field order.
   */
  private ActivityTransMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardConvTranslate, @NonNull CardView cardTextTranslate,
      @NonNull TitleBarLayout demoSelectTitleBar, @NonNull RecyclerView rvTransHistory,
      @NonNull TextView tvEmptyHistory, @NonNull TextView tvViewAll) {
    this.rootView = rootView;
    this.cardConvTranslate = cardConvTranslate;
    this.cardTextTranslate = cardTextTranslate;
    this.demoSelectTitleBar = demoSelectTitleBar;
    this.rvTransHistory = rvTransHistory;
    this.tvEmptyHistory = tvEmptyHistory;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and has no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, because an attaching inflate would return the parent rather than the
    // inflated root that bind needs.
    View root = inflater.inflate(R.layout.activity_trans_main, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // The checks run in field-name order. If card_conv_translate and tv_view_all are both
      // missing, only card_conv_translate is named, because the first miss ends the block.
      id = R.id.card_conv_translate;
      CardView cardConvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (cardConvTranslate == null) {
        break missingId;
      }

      id = R.id.card_text_translate;
      CardView cardTextTranslate = ViewBindings.findChildViewById(rootView, id);
      if (cardTextTranslate == null) {
        break missingId;
      }

      id = R.id.demo_select_title_bar;
      TitleBarLayout demoSelectTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (demoSelectTitleBar == null) {
        break missingId;
      }

      id = R.id.rv_trans_history;
      RecyclerView rvTransHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvTransHistory == null) {
        break missingId;
      }

      id = R.id.tv_empty_history;
      // The assignment checks the view's class. A view with this id that is not a TextView throws
      // ClassCastException instead of the missing-view error.
      TextView tvEmptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHistory == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      TextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast then needs the bound root to
      // be a ConstraintLayout.
      return new ActivityTransMainBinding((ConstraintLayout) rootView, cardConvTranslate,
          cardTextTranslate, demoSelectTitleBar, rvTransHistory, tvEmptyHistory, tvViewAll);
    }
    // id is still the lookup that failed, since each assignment precedes its check and the break
    // skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.alrinex.jfim:id/tv_view_all". Callers
    // must catch NullPointerException to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
