/*
 * Binds the views of the minimalist_activity_self_detail layout to typed fields under a
 * LinearLayout root. The layout holds a MinimalistTitleBar, four MinimalistLineControllerView
 * rows, a ShadeImageView and two TextViews. inflate produces the tree and forwards its root to
 * bind. bind resolves all eight IDs in order and constructs the holder only when none is missing.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.MinimalistLineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.MinimalistTitleBar;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.alrinex.jfim.R;

/**
 * 编辑个人资料界面
 */
public final class MinimalistActivitySelfDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root view to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinimalistLineControllerView modifyAccountLv;

  @NonNull
  public final MinimalistLineControllerView modifyBirthdayLv;

  @NonNull
  public final MinimalistLineControllerView modifyGenderLv;

  /**
   * Declared as a plain TextView, unlike the other fields ending in Lv, so line-controller methods
   * are not available on it.
   */
  @NonNull
  public final TextView modifyNickNameLv;

  @NonNull
  public final MinimalistLineControllerView modifySignatureLv;

  @NonNull
  public final MinimalistTitleBar selfDetailTitleBar;

  /**
   * Typed as ShadeImageView, the class the lookup for self_icon is cast to.
   */
  @NonNull
  public final ShadeImageView selfIcon;

  @NonNull
  public final TextView userNickNameTv;

  /**
   * Private; the only path to an instance is bind, after every view has been found.
   */
  private MinimalistActivitySelfDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MinimalistLineControllerView modifyAccountLv,
      @NonNull MinimalistLineControllerView modifyBirthdayLv,
      @NonNull MinimalistLineControllerView modifyGenderLv, @NonNull TextView modifyNickNameLv,
      @NonNull MinimalistLineControllerView modifySignatureLv,
      @NonNull MinimalistTitleBar selfDetailTitleBar, @NonNull ShadeImageView selfIcon,
      @NonNull TextView userNickNameTv) {
    this.rootView = rootView;
    this.modifyAccountLv = modifyAccountLv;
    this.modifyBirthdayLv = modifyBirthdayLv;
    this.modifyGenderLv = modifyGenderLv;
    this.modifyNickNameLv = modifyNickNameLv;
    this.modifySignatureLv = modifySignatureLv;
    this.selfDetailTitleBar = selfDetailTitleBar;
    this.selfIcon = selfIcon;
    this.userNickNameTv = userNickNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimalistActivitySelfDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; with false, parent only shapes the root's
   * layout params.
   */
  @NonNull
  public static MinimalistActivitySelfDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.minimalist_activity_self_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout that has all eight IDs beneath it.
   */
  @NonNull
  public static MinimalistActivitySelfDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is written before each lookup, so a break out of this block leaves the first missing ID
    // in it.
    missingId: {
      id = R.id.modify_account_lv;
      MinimalistLineControllerView modifyAccountLv = ViewBindings.findChildViewById(rootView, id);
      if (modifyAccountLv == null) {
        break missingId;
      }

      id = R.id.modify_birthday_lv;
      MinimalistLineControllerView modifyBirthdayLv = ViewBindings.findChildViewById(rootView, id);
      if (modifyBirthdayLv == null) {
        break missingId;
      }

      id = R.id.modify_gender_lv;
      MinimalistLineControllerView modifyGenderLv = ViewBindings.findChildViewById(rootView, id);
      if (modifyGenderLv == null) {
        break missingId;
      }

      // If this lookup fails, id holds R.id.modify_nick_name_lv, and the three lookups after it
      // are never made.
      id = R.id.modify_nick_name_lv;
      TextView modifyNickNameLv = ViewBindings.findChildViewById(rootView, id);
      if (modifyNickNameLv == null) {
        break missingId;
      }

      id = R.id.modify_signature_lv;
      MinimalistLineControllerView modifySignatureLv = ViewBindings.findChildViewById(rootView, id);
      if (modifySignatureLv == null) {
        break missingId;
      }

      id = R.id.self_detail_title_bar;
      MinimalistTitleBar selfDetailTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (selfDetailTitleBar == null) {
        break missingId;
      }

      id = R.id.self_icon;
      ShadeImageView selfIcon = ViewBindings.findChildViewById(rootView, id);
      if (selfIcon == null) {
        break missingId;
      }

      id = R.id.user_nick_name_tv;
      TextView userNickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNickNameTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new MinimalistActivitySelfDetailBinding((LinearLayout) rootView, modifyAccountLv,
          modifyBirthdayLv, modifyGenderLv, modifyNickNameLv, modifySignatureLv, selfDetailTitleBar,
          selfIcon, userNickNameTv);
    }
    // Resolves the numeric ID into its package:type/entry resource name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
