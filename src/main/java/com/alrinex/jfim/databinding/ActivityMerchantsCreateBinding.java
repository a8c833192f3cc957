/*
 * Holds typed references to the views of the activity_merchants_create layout, so callers avoid
 * repeated id lookups. An instance comes from one of the inflate methods or from bind. The inflate
 * methods build the view tree from the layout resource and hand its root to bind. bind looks up
 * each required child by id, stops at the first one that is missing and throws, and otherwise
 * passes every view to the private constructor. Every field is final and set once, and getRoot
 * returns the same view that was bound.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root view
 * through getRoot.
 */
public final class ActivityMerchantsCreateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the bound view to that class before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the public view fields below can be null, because bind throws instead of building an
   * instance when any lookup fails.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FloatingActionButton btnAddBlock;

  @NonNull
  public final Button btnGenerate;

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
  public final ProgressBar progressGenerate;

  @NonNull
  public final RecyclerView rvBlocks;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvGenerateStep;

  @NonNull
  public final TextView tvGenerateTitle;

  /**
   * Private, so an instance can only come from bind, which has already checked each argument for
   * null; the parameters follow the same order as the fields they fill.
   */
  private ActivityMerchantsCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull FloatingActionButton btnAddBlock,
      @NonNull Button btnGenerate, @NonNull LinearLayout btnPickDocument,
      @NonNull LinearLayout btnPickImage, @NonNull Button btnPreview, @NonNull Button btnSubmit,
      @NonNull EditText etBusinessScope, @NonNull EditText etCityName,
      @NonNull EditText etCompanyIntro, @NonNull EditText etCompanyName,
      @NonNull EditText etContactName, @NonNull EditText etContactPosition,
      @NonNull EditText etExtraContent, @NonNull EditText etLocationName,
      @NonNull LinearLayout layoutEditing, @NonNull LinearLayout layoutGenerating,
      @NonNull LinearLayout layoutInput, @NonNull LinearLayout layoutMerchantInfo,
      @NonNull LinearLayout layoutSteps, @NonNull ProgressBar progressGenerate,
      @NonNull RecyclerView rvBlocks, @NonNull RecyclerView rvFiles,
      @NonNull NestedScrollView scrollContent, @NonNull TitleBarLayout titleBar,
      @NonNull TextView tvGenerateStep, @NonNull TextView tvGenerateTitle) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnAddBlock = btnAddBlock;
    this.btnGenerate = btnGenerate;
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
    this.layoutEditing = layoutEditing;
    this.layoutGenerating = layoutGenerating;
    this.layoutInput = layoutInput;
    this.layoutMerchantInfo = layoutMerchantInfo;
    this.layoutSteps = layoutSteps;
    this.progressGenerate = progressGenerate;
    this.rvBlocks = rvBlocks;
    this.rvFiles = rvFiles;
    this.scrollContent = scrollContent;
    this.titleBar = titleBar;
    this.tvGenerateStep = tvGenerateStep;
    this.tvGenerateTitle = tvGenerateTitle;
  }

  /**
   * Returns the view that was passed to bind, or that inflate created, which is the top of the
   * tree holding every referenced view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root neither receives layout params from a
   * parent nor is attached anywhere.
   */
  @NonNull
  public static ActivityMerchantsCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is then called on
   * it.
   */
  @NonNull
  public static ActivityMerchantsCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachment makes inflate return the layout's own root rather than parent,
    // which is what bind needs; parent is still given so the root gets layout params that suit it.
    View root = inflater.inflate(R.layout.activity_merchants_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be the top ConstraintLayout of this layout. A view of any other
   * class fails the final cast with ClassCastException, and a tree lacking any listed id fails
   * with NullPointerException.
   */
  @NonNull
  public static ActivityMerchantsCreateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so when a view is missing the break leaves
    // id naming exactly that view. Because the lookups run in a fixed order, only the first
    // missing id is reported even when several are absent.
    missingId: {
      id = R.id.bottom_bar;
      // The lookup searches rootView's hierarchy for the id and returns null when nothing matches,
      // which is why every result is checked right away.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_add_block;
      FloatingActionButton btnAddBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBlock == null) {
        break missingId;
      }

      id = R.id.btn_generate;
      // Example: if btn_generate is absent, bottomBar and btnAddBlock are found, id is set to
      // R.id.btn_generate, the lookup returns null, and control jumps past the return to the throw
      // with that id.
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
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

      // The views found earlier in the block are simply dropped when a later lookup fails; no
      // partial binding is ever returned.
      id = R.id.progress_generate;
      ProgressBar progressGenerate = ViewBindings.findChildViewById(rootView, id);
      if (progressGenerate == null) {
        break missingId;
      }

      // Views are returned exactly as found: nothing here sets adapters, layout managers,
      // listeners or text, so callers must configure rvBlocks, rvFiles and the other views after
      // binding.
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
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all 27 lookups succeeded. The cast of rootView is checked only at run
      // time, which is why the class of the bound root matters.
      return new ActivityMerchantsCreateBinding((ConstraintLayout) rootView, bottomBar, btnAddBlock,
          btnGenerate, btnPickDocument, btnPickImage, btnPreview, btnSubmit, etBusinessScope,
          etCityName, etCompanyIntro, etCompanyName, etContactName, etContactPosition,
          etExtraContent, etLocationName, layoutEditing, layoutGenerating, layoutInput,
          layoutMerchantInfo, layoutSteps, progressGenerate, rvBlocks, rvFiles, scrollContent,
          titleBar, tvGenerateStep, tvGenerateTitle);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name, so the error
    // names the layout id rather than a number. It throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null keeps the @NonNull promise on bind's
    // return value, and the message names the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
