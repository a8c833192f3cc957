/*
 * Binds the minimalist_profile_layout view tree: the root LinearLayout, a settings container, a
 * logout button, an included header, account and signature texts with their tags, a detail area
 * and an icon. inflate creates the tree and passes it to bind, which resolves each required child
 * in a fixed order and stops at the first one that is absent. Only when all ten lookups succeed is
 * the binding built. Otherwise a NullPointerException carries the resource name of the first
 * missing ID.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.alrinex.jfim.R;

public final class MinimalistProfileLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSettingsContainer;

  @NonNull
  public final TextView logoutBtn;

  /**
   * Holds a nested binding for the included header rather than a plain View, so the header's own
   * children are reached through it.
   */
  @NonNull
  public final DemoProfileMinimalistHeaderViewLayoutBinding profileHeaderLayout;

  @NonNull
  public final TextView selfAccount;

  @NonNull
  public final TextView selfAccountTag;

  @NonNull
  public final RelativeLayout selfDetailArea;

  @NonNull
  public final ShadeImageView selfIcon;

  @NonNull
  public final TextView selfNickName;

  @NonNull
  public final TextView selfSignature;

  @NonNull
  public final TextView selfSignatureTag;

  private MinimalistProfileLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSettingsContainer, @NonNull TextView logoutBtn,
      @NonNull DemoProfileMinimalistHeaderViewLayoutBinding profileHeaderLayout,
      @NonNull TextView selfAccount, @NonNull TextView selfAccountTag,
      @NonNull RelativeLayout selfDetailArea, @NonNull ShadeImageView selfIcon,
      @NonNull TextView selfNickName, @NonNull TextView selfSignature,
      @NonNull TextView selfSignatureTag) {
    this.rootView = rootView;
    this.llSettingsContainer = llSettingsContainer;
    this.logoutBtn = logoutBtn;
    this.profileHeaderLayout = profileHeaderLayout;
    this.selfAccount = selfAccount;
    this.selfAccountTag = selfAccountTag;
    this.selfDetailArea = selfDetailArea;
    this.selfIcon = selfIcon;
    this.selfNickName = selfNickName;
    this.selfSignature = selfSignature;
    this.selfSignatureTag = selfSignatureTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimalistProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimalistProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and returning the parent, so root is the
    // layout's own top view. The parent, when given, still provides layout parameters.
    View root = inflater.inflate(R.layout.minimalist_profile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimalistProfileLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // Lookups run in this order and id is reassigned before each one, so after a break it still
      // names the view that was not found. If both logout_btn and self_icon are absent, only
      // logout_btn is reported.
      id = R.id.ll_settings_container;
      LinearLayout llSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsContainer == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      TextView logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.profile_header_layout;
      View profileHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderLayout == null) {
        break missingId;
      }
      // The header view is found as a generic View and then wrapped by its own binding's bind,
      // after the null check, so that method is never handed null.
      DemoProfileMinimalistHeaderViewLayoutBinding binding_profileHeaderLayout = DemoProfileMinimalistHeaderViewLayoutBinding.bind(profileHeaderLayout);

      id = R.id.self_account;
      TextView selfAccount = ViewBindings.findChildViewById(rootView, id);
      if (selfAccount == null) {
        break missingId;
      }

      id = R.id.self_account_tag;
      TextView selfAccountTag = ViewBindings.findChildViewById(rootView, id);
      if (selfAccountTag == null) {
        break missingId;
      }

      id = R.id.self_detail_area;
      RelativeLayout selfDetailArea = ViewBindings.findChildViewById(rootView, id);
      if (selfDetailArea == null) {
        break missingId;
      }

      id = R.id.self_icon;
      ShadeImageView selfIcon = ViewBindings.findChildViewById(rootView, id);
      if (selfIcon == null) {
        break missingId;
      }

      id = R.id.self_nick_name;
      TextView selfNickName = ViewBindings.findChildViewById(rootView, id);
      if (selfNickName == null) {
        break missingId;
      }

      id = R.id.self_signature;
      TextView selfSignature = ViewBindings.findChildViewById(rootView, id);
      if (selfSignature == null) {
        break missingId;
      }

      id = R.id.self_signature_tag;
      TextView selfSignatureTag = ViewBindings.findChildViewById(rootView, id);
      if (selfSignatureTag == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root must be a LinearLayout or
      // the cast throws ClassCastException.
      return new MinimalistProfileLayoutBinding((LinearLayout) rootView, llSettingsContainer,
          logoutBtn, binding_profileHeaderLayout, selfAccount, selfAccountTag, selfDetailArea,
          selfIcon, selfNickName, selfSignature, selfSignatureTag);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, such as
    // com.alrinex.jfim:id/self_icon, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
