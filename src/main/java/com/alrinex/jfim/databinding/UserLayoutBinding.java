/*
 * Binds the user_layout resource, rooted in a ScrollView, to eighteen typed child views, among
 * them TopArcBackgroundView from the profile package and ShadeImageView from the imported
 * gatherimage component. Callers get an instance from either inflate overload or straight from
 * bind with an already inflated view; both paths end in bind, which searches for each id in a
 * fixed order and fails with a NullPointerException naming the first one it cannot find. The
 * private constructor only stores the views, so every public field of an instance is non-null and
 * final.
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

import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.alrinex.jfim.R;
import com.alrinex.jfim.profile.TopArcBackgroundView;

public final class UserLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imMyCard;

  @NonNull
  public final ImageView imQdcode;

  @NonNull
  public final ImageView imScanQrcode;

  @NonNull
  public final ImageView imUserSystem;

  @NonNull
  public final ShadeImageView ivAvatar;

  @NonNull
  public final LinearLayout llCombinedCard;

  @NonNull
  public final LinearLayout llEnterpriseManageEntry;

  /**
   * Typed ConstraintLayout even though its neighbours with the ll prefix are LinearLayouts; the
   * ll_my_card view in the layout must be a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llMyCard;

  @NonNull
  public final LinearLayout llMyMessageEntry;

  @NonNull
  public final LinearLayout llProductCenterEntry;

  @NonNull
  public final LinearLayout llRightIcons;

  @NonNull
  public final LinearLayout llSettingsContainer;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TopArcBackgroundView topBg;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvMyCard;

  @NonNull
  public final TextView tvMyCardTitle;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private; only bind calls it, after every argument has been found non-null.
   */
  private UserLayoutBinding(@NonNull ScrollView rootView, @NonNull ImageView imMyCard,
      @NonNull ImageView imQdcode, @NonNull ImageView imScanQrcode,
      @NonNull ImageView imUserSystem, @NonNull ShadeImageView ivAvatar,
      @NonNull LinearLayout llCombinedCard, @NonNull LinearLayout llEnterpriseManageEntry,
      @NonNull ConstraintLayout llMyCard, @NonNull LinearLayout llMyMessageEntry,
      @NonNull LinearLayout llProductCenterEntry, @NonNull LinearLayout llRightIcons,
      @NonNull LinearLayout llSettingsContainer, @NonNull RelativeLayout titleBar,
      @NonNull TopArcBackgroundView topBg, @NonNull TextView tvCompany,
      @NonNull TextView tvMyCard, @NonNull TextView tvMyCardTitle,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.imMyCard = imMyCard;
    this.imQdcode = imQdcode;
    this.imScanQrcode = imScanQrcode;
    this.imUserSystem = imUserSystem;
    this.ivAvatar = ivAvatar;
    this.llCombinedCard = llCombinedCard;
    this.llEnterpriseManageEntry = llEnterpriseManageEntry;
    this.llMyCard = llMyCard;
    this.llMyMessageEntry = llMyMessageEntry;
    this.llProductCenterEntry = llProductCenterEntry;
    this.llRightIcons = llRightIcons;
    this.llSettingsContainer = llSettingsContainer;
    this.titleBar = titleBar;
    this.topBg = topBg;
    this.tvCompany = tvCompany;
    this.tvMyCard = tvMyCard;
    this.tvMyCardTitle = tvMyCardTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes are not turned into LayoutParams and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout-param creation because attachToRoot is false; attaching
    // happens next, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.user_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached when bind runs, so a missing child leaves it in parent when the
    // exception propagates.
    return bind(root);
  }

  @NonNull
  public static UserLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error: with im_my_card and tv_user_name both absent, id still
      // holds im_my_card when the block is left, so that is the one reported.
      id = R.id.im_my_card;
      ImageView imMyCard = ViewBindings.findChildViewById(rootView, id);
      if (imMyCard == null) {
        break missingId;
      }

      id = R.id.im_qdcode;
      ImageView imQdcode = ViewBindings.findChildViewById(rootView, id);
      if (imQdcode == null) {
        break missingId;
      }

      id = R.id.im_scan_qrcode;
      ImageView imScanQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imScanQrcode == null) {
        break missingId;
      }

      id = R.id.im_user_system;
      ImageView imUserSystem = ViewBindings.findChildViewById(rootView, id);
      if (imUserSystem == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The generic lookup casts to ShadeImageView at this assignment, so an iv_avatar of a plain
      // ImageView class would throw ClassCastException rather than the missing-view error; top_bg
      // behaves the same for TopArcBackgroundView.
      ShadeImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_combined_card;
      LinearLayout llCombinedCard = ViewBindings.findChildViewById(rootView, id);
      if (llCombinedCard == null) {
        break missingId;
      }

      id = R.id.ll_enterprise_manage_entry;
      LinearLayout llEnterpriseManageEntry = ViewBindings.findChildViewById(rootView, id);
      if (llEnterpriseManageEntry == null) {
        break missingId;
      }

      id = R.id.ll_my_card;
      ConstraintLayout llMyCard = ViewBindings.findChildViewById(rootView, id);
      if (llMyCard == null) {
        break missingId;
      }

      id = R.id.ll_my_message_entry;
      LinearLayout llMyMessageEntry = ViewBindings.findChildViewById(rootView, id);
      if (llMyMessageEntry == null) {
        break missingId;
      }

      id = R.id.ll_product_center_entry;
      LinearLayout llProductCenterEntry = ViewBindings.findChildViewById(rootView, id);
      if (llProductCenterEntry == null) {
        break missingId;
      }

      id = R.id.ll_right_icons;
      LinearLayout llRightIcons = ViewBindings.findChildViewById(rootView, id);
      if (llRightIcons == null) {
        break missingId;
      }

      id = R.id.ll_settings_container;
      LinearLayout llSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_bg;
      TopArcBackgroundView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_my_card;
      TextView tvMyCard = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCard == null) {
        break missingId;
      }

      id = R.id.tv_my_card_title;
      TextView tvMyCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view.
      return new UserLayoutBinding((ScrollView) rootView, imMyCard, imQdcode, imScanQrcode,
          imUserSystem, ivAvatar, llCombinedCard, llEnterpriseManageEntry, llMyCard,
          llMyMessageEntry, llProductCenterEntry, llRightIcons, llSettingsContainer, titleBar,
          topBg, tvCompany, tvMyCard, tvMyCardTitle, tvUserName);
    }
    // getResourceName maps the leftover id to its package:type/name string, ending in
    // id/ll_right_icons if that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
