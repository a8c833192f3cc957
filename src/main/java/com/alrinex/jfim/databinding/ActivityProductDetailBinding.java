/*
 * Holds typed references to the 19 views of the product-detail screen plus its ConstraintLayout
 * root, taken from R.layout.activity_product_detail. inflate builds the view tree and passes it to
 * bind; bind can also be called on a tree the caller already has. bind checks each required id in
 * a fixed order and either builds the binding or throws with the name of the first missing id, so
 * a caller never gets a partly filled object.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alrinex.jfim.R;

public final class ActivityProductDetailBinding implements ViewBinding {
  /**
   * Returned as is by getRoot; it is the same view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView btnBack;

  /**
   * The three language buttons and the consult button are typed TextView, and back and share
   * ImageView: each field's type follows the view class in the layout, not the role its name
   * suggests, so Button-only methods are not available on them.
   */
  @NonNull
  public final TextView btnConsult;

  @NonNull
  public final TextView btnLangCn;

  @NonNull
  public final TextView btnLangEn;

  @NonNull
  public final TextView btnLangRu;

  @NonNull
  public final ImageView btnShare;

  /**
   * ViewPager2 is a RecyclerView-based pager from androidx, so the image pages it shows come from
   * whatever adapter a caller sets on it.
   */
  @NonNull
  public final ViewPager2 imagePager;

  @NonNull
  public final LinearLayout layoutImageDots;

  @NonNull
  public final LinearLayout layoutLanguageSwitch;

  /**
   * Typed ScrollView here although the create binding's field of the same id is a
   * NestedScrollView; each binding takes the type from its own layout, so the two cannot be used
   * interchangeably.
   */
  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout specsContainer;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvMarketingCopy;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvSectionDescription;

  @NonNull
  public final TextView tvSectionSpecs;

  @NonNull
  public final TextView tvTopTitle;

  /**
   * Only bind calls this, after confirming every argument is non-null.
   */
  private ActivityProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull ImageView btnBack, @NonNull TextView btnConsult,
      @NonNull TextView btnLangCn, @NonNull TextView btnLangEn, @NonNull TextView btnLangRu,
      @NonNull ImageView btnShare, @NonNull ViewPager2 imagePager,
      @NonNull LinearLayout layoutImageDots, @NonNull LinearLayout layoutLanguageSwitch,
      @NonNull ScrollView scrollContent, @NonNull LinearLayout specsContainer,
      @NonNull RelativeLayout topBar, @NonNull TextView tvDescription,
      @NonNull TextView tvMarketingCopy, @NonNull TextView tvProductName,
      @NonNull TextView tvSectionDescription, @NonNull TextView tvSectionSpecs,
      @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnConsult = btnConsult;
    this.btnLangCn = btnLangCn;
    this.btnLangEn = btnLangEn;
    this.btnLangRu = btnLangRu;
    this.btnShare = btnShare;
    this.imagePager = imagePager;
    this.layoutImageDots = layoutImageDots;
    this.layoutLanguageSwitch = layoutLanguageSwitch;
    this.scrollContent = scrollContent;
    this.specsContainer = specsContainer;
    this.topBar = topBar;
    this.tvDescription = tvDescription;
    this.tvMarketingCopy = tvMarketingCopy;
    this.tvProductName = tvProductName;
    this.tvSectionDescription = tvSectionDescription;
    this.tvSectionSpecs = tvSectionSpecs;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent gives the root that parent's layout params even when attachToParent is
   * false; attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so that root is the layout's own top-level view; the
    // attach, if requested, happens just below.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any lookup that returns null breaks out of this block to the throw that follows it; the
    // return inside runs only when all 19 lookups succeed.
    missingId: {
      // Lookups follow field order, so with btn_share and tv_top_title both missing, the error
      // names btn_share, the earlier of the two.
      id = R.id.bottom_bar;
      // findChildViewById looks only beneath rootView, so an id carried by rootView itself would
      // not be found; a view with the id but of the wrong class throws ClassCastException on
      // assignment.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_consult;
      TextView btnConsult = ViewBindings.findChildViewById(rootView, id);
      if (btnConsult == null) {
        break missingId;
      }

      id = R.id.btn_lang_cn;
      TextView btnLangCn = ViewBindings.findChildViewById(rootView, id);
      if (btnLangCn == null) {
        break missingId;
      }

      id = R.id.btn_lang_en;
      TextView btnLangEn = ViewBindings.findChildViewById(rootView, id);
      if (btnLangEn == null) {
        break missingId;
      }

      id = R.id.btn_lang_ru;
      TextView btnLangRu = ViewBindings.findChildViewById(rootView, id);
      if (btnLangRu == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.image_pager;
      ViewPager2 imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.layout_image_dots;
      LinearLayout layoutImageDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageDots == null) {
        break missingId;
      }

      id = R.id.layout_language_switch;
      LinearLayout layoutLanguageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageSwitch == null) {
        break missingId;
      }

      // Same id as the create screen's scroll container but a different class; the generic lookup
      // casts to ScrollView, so a NestedScrollView there would not match this field's type.
      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.specs_container;
      LinearLayout specsContainer = ViewBindings.findChildViewById(rootView, id);
      if (specsContainer == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_marketing_copy;
      TextView tvMarketingCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketingCopy == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_section_description;
      TextView tvSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionDescription == null) {
        break missingId;
      }

      id = R.id.tv_section_specs;
      TextView tvSectionSpecs = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionSpecs == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // The root cast runs last, so a non-ConstraintLayout root is reported as ClassCastException
      // only once all children have been found.
      return new ActivityProductDetailBinding((ConstraintLayout) rootView, bottomBar, btnBack,
          btnConsult, btnLangCn, btnLangEn, btnLangRu, btnShare, imagePager, layoutImageDots,
          layoutLanguageSwitch, scrollContent, specsContainer, topBar, tvDescription,
          tvMarketingCopy, tvProductName, tvSectionDescription, tvSectionSpecs, tvTopTitle);
    }
    // Only reachable through break, so id is the id that failed; getResourceName yields the
    // package:type/entry form, e.g. ending in id/tv_top_title if that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
