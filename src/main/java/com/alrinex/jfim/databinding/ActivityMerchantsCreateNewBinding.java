/*
 * Wraps the merchant-creation layout, activity_merchants_create_new, in one object whose final
 * fields hold its views, so callers reach each view by field rather than by repeated ID lookups.
 * Control enters through inflate, which builds the view tree and hands its root to bind, or
 * through bind directly for a view tree built elsewhere. bind resolves every required ID under the
 * root in a fixed order. It either returns an instance with every field filled or throws an
 * exception naming the first ID it could not find, so no returned instance has a null field. The
 * root must be a ConstraintLayout, since bind casts it to one.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ActivityMerchantsCreateNewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * typed as the layout's outer container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button btnAddBlock;

  @NonNull
  public final Button btnGenerate;

  /**
   * Declared as a TextView, not a Button, so the view with ID btn_next only has to be a TextView
   * or a subclass of it; a view of any other type makes bind fail with a ClassCastException at its
   * lookup.
   */
  @NonNull
  public final TextView btnNext;

  /**
   * btnPickDocument and btnPickImage are typed as LinearLayout rather than Button, so callers get
   * the container itself, and any listener set on these fields applies to that whole container.
   */
  @NonNull
  public final LinearLayout btnPickDocument;

  @NonNull
  public final LinearLayout btnPickImage;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etBusinessScope;

  @NonNull
  public final EditText etCityName;

  @NonNull
  public final EditText etCompanyIntro;

  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etContactName;

  @NonNull
  public final EditText etContactPosition;

  @NonNull
  public final EditText etExtraContent;

  @NonNull
  public final EditText etLocationName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDeleteLogo;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMerchantInfoToggle;

  @NonNull
  public final LinearLayout layoutEditing;

  @NonNull
  public final LinearLayout layoutGenerating;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final LinearLayout layoutMerchantInfo;

  @NonNull
  public final LinearLayout layoutSteps;

  @NonNull
  public final LinearLayout merchantInfoContent;

  @NonNull
  public final LinearLayout merchantInfoHeader;

  @NonNull
  public final ProgressBar progressGenerate;

  /**
   * rvBlocks and rvFiles are two separate lists; this class only holds them and sets no adapter or
   * layout manager on either.
   */
  @NonNull
  public final RecyclerView rvBlocks;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvGenerateStep;

  @NonNull
  public final TextView tvGenerateTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance can only be obtained through bind, directly or via inflate, and every
   * argument has therefore already been found and is non-null.
   */
  private ActivityMerchantsCreateNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull Button btnAddBlock, @NonNull Button btnGenerate,
      @NonNull TextView btnNext, @NonNull LinearLayout btnPickDocument,
      @NonNull LinearLayout btnPickImage, @NonNull Button btnPreview, @NonNull Button btnSubmit,
      @NonNull EditText etBusinessScope, @NonNull EditText etCityName,
      @NonNull EditText etCompanyIntro, @NonNull EditText etCompanyName,
      @NonNull EditText etContactName, @NonNull EditText etContactPosition,
      @NonNull EditText etExtraContent, @NonNull EditText etLocationName,
      @NonNull ImageView ivBack, @NonNull ImageView ivDeleteLogo, @NonNull ImageView ivLogo,
      @NonNull ImageView ivMerchantInfoToggle, @NonNull LinearLayout layoutEditing,
      @NonNull LinearLayout layoutGenerating, @NonNull LinearLayout layoutInput,
      @NonNull LinearLayout layoutMerchantInfo, @NonNull LinearLayout layoutSteps,
      @NonNull LinearLayout merchantInfoContent, @NonNull LinearLayout merchantInfoHeader,
      @NonNull ProgressBar progressGenerate, @NonNull RecyclerView rvBlocks,
      @NonNull RecyclerView rvFiles, @NonNull NestedScrollView scrollContent,
      @NonNull LinearLayout titleBar, @NonNull TextView tvGenerateStep,
      @NonNull TextView tvGenerateTitle, @NonNull TextView tvTitle) {
    // Argument order must stay in step with the constructor call in bind: many parameters share a
    // type, so a swap would still compile but would store the wrong view in a field.
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnAddBlock = btnAddBlock;
    this.btnGenerate = btnGenerate;
    this.btnNext = btnNext;
    this.btnPickDocument = btnPickDocument;
    this.btnPickImage = btnPickImage;
    this.btnPreview = btnPreview;
    this.btnSubmit = btnSubmit;
    this.etBusinessScope = etBusinessScope;
    this.etCityName = etCityName;
    this.etCompanyIntro = etCompanyIntro;
    this.etCompanyName = etCompanyName;
    this.etContactName = etContactName;
    this.etContactPosition = etContactPosition;
    this.etExtraContent = etExtraContent;
    this.etLocationName = etLocationName;
    this.ivBack = ivBack;
    this.ivDeleteLogo = ivDeleteLogo;
    this.ivLogo = ivLogo;
    this.ivMerchantInfoToggle = ivMerchantInfoToggle;
    this.layoutEditing = layoutEditing;
    this.layoutGenerating = layoutGenerating;
    this.layoutInput = layoutInput;
    this.layoutMerchantInfo = layoutMerchantInfo;
    this.layoutSteps = layoutSteps;
    this.merchantInfoContent = merchantInfoContent;
    this.merchantInfoHeader = merchantInfoHeader;
    this.progressGenerate = progressGenerate;
    this.rvBlocks = rvBlocks;
    this.rvFiles = rvFiles;
    this.scrollContent = scrollContent;
    this.titleBar = titleBar;
    this.tvGenerateStep = tvGenerateStep;
    this.tvGenerateTitle = tvGenerateTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * The view to put on screen; every other field refers to a view found under it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMerchantsCreateNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because the root is then added
   * with parent.addView.
   */
  @NonNull
  public static ActivityMerchantsCreateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so parent only supplies layout params. Attaching happens
    // separately below, which makes the inflater return the layout root rather than parent, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.activity_merchants_create_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any existing view tree of this layout, not only on one made by inflate, as long as
   * every required ID is present under rootView.
   */
  @NonNull
  public static ActivityMerchantsCreateNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any failed lookup breaks out of it, skips the return and falls through to the
    // exception below. id is set before each lookup, so after a break it still holds the ID that
    // failed.
    missingId: {
      // Lookups run in alphabetical order of field name; when several views are missing, only the
      // first one in this order is reported.
      id = R.id.bottom_bar;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view of another type with this ID throws ClassCastException here rather than
      // producing null.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_add_block;
      Button btnAddBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBlock == null) {
        break missingId;
      }

      id = R.id.btn_generate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_pick_document;
      LinearLayout btnPickDocument = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDocument == null) {
        break missingId;
      }

      id = R.id.btn_pick_image;
      LinearLayout btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_business_scope;
      EditText etBusinessScope = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessScope == null) {
        break missingId;
      }

      id = R.id.et_city_name;
      EditText etCityName = ViewBindings.findChildViewById(rootView, id);
      if (etCityName == null) {
        break missingId;
      }

      id = R.id.et_company_intro;
      EditText etCompanyIntro = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyIntro == null) {
        break missingId;
      }

      id = R.id.et_company_name;
      EditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.et_contact_name;
      EditText etContactName = ViewBindings.findChildViewById(rootView, id);
      if (etContactName == null) {
        break missingId;
      }

      id = R.id.et_contact_position;
      EditText etContactPosition = ViewBindings.findChildViewById(rootView, id);
      if (etContactPosition == null) {
        break missingId;
      }

      id = R.id.et_extra_content;
      EditText etExtraContent = ViewBindings.findChildViewById(rootView, id);
      if (etExtraContent == null) {
        break missingId;
      }

      id = R.id.et_location_name;
      EditText etLocationName = ViewBindings.findChildViewById(rootView, id);
      if (etLocationName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_delete_logo;
      ImageView ivDeleteLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteLogo == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_merchant_info_toggle;
      ImageView ivMerchantInfoToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivMerchantInfoToggle == null) {
        break missingId;
      }

      id = R.id.layout_editing;
      LinearLayout layoutEditing = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditing == null) {
        break missingId;
      }

      id = R.id.layout_generating;
      LinearLayout layoutGenerating = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenerating == null) {
        break missingId;
      }

      id = R.id.layout_input;
      LinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layout_merchant_info;
      LinearLayout layoutMerchantInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMerchantInfo == null) {
        break missingId;
      }

      id = R.id.layout_steps;
      LinearLayout layoutSteps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSteps == null) {
        break missingId;
      }

      id = R.id.merchant_info_content;
      LinearLayout merchantInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (merchantInfoContent == null) {
        break missingId;
      }

      id = R.id.merchant_info_header;
      LinearLayout merchantInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (merchantInfoHeader == null) {
        break missingId;
      }

      id = R.id.progress_generate;
      ProgressBar progressGenerate = ViewBindings.findChildViewById(rootView, id);
      if (progressGenerate == null) {
        break missingId;
      }

      id = R.id.rv_blocks;
      RecyclerView rvBlocks = ViewBindings.findChildViewById(rootView, id);
      if (rvBlocks == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_generate_step;
      TextView tvGenerateStep = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateStep == null) {
        break missingId;
      }

      id = R.id.tv_generate_title;
      TextView tvGenerateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityMerchantsCreateNewBinding((ConstraintLayout) rootView, bottomBar,
          btnAddBlock, btnGenerate, btnNext, btnPickDocument, btnPickImage, btnPreview, btnSubmit,
          etBusinessScope, etCityName, etCompanyIntro, etCompanyName, etContactName,
          etContactPosition, etExtraContent, etLocationName, ivBack, ivDeleteLogo, ivLogo,
          ivMerchantInfoToggle, layoutEditing, layoutGenerating, layoutInput, layoutMerchantInfo,
          layoutSteps, merchantInfoContent, merchantInfoHeader, progressGenerate, rvBlocks, rvFiles,
          scrollContent, titleBar, tvGenerateStep, tvGenerateTitle, tvTitle);
    }
    // Turns the failed numeric ID into its full resource name, so the message names the view. For
    // example, if the btn_next lookup returned null, the name is com.alrinex.jfim:id/btn_next.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result; the message is the fixed
    // prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
