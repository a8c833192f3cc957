/*
 * Binds the activity_about layout into a holder whose public final fields give typed access to its
 * app icon, two LineControllerView rows, four text views and a TitleBarLayout. Both inflate
 * overloads end in bind, which finds each child by ID, casts the root to LinearLayout and throws
 * on the first absent view. Any instance that exists therefore has all nine references set, and no
 * field changes after construction.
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

import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * The inflated layout root, kept with its LinearLayout type so getRoot can return it without a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aboutAppIcon;

  @NonNull
  public final LineControllerView aboutCheckVersionLv;

  @NonNull
  public final TextView aboutCopyrightTv;

  @NonNull
  public final TextView aboutIcpHeadingTv;

  @NonNull
  public final TextView aboutIcpValueTv;

  @NonNull
  public final LineControllerView aboutServicePhoneLv;

  @NonNull
  public final TitleBarLayout aboutTitleBar;

  @NonNull
  public final TextView aboutVersionUnderIcon;

  /**
   * Private, so an instance can only come from bind, after every lookup has returned a non-null
   * view.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView aboutAppIcon,
      @NonNull LineControllerView aboutCheckVersionLv, @NonNull TextView aboutCopyrightTv,
      @NonNull TextView aboutIcpHeadingTv, @NonNull TextView aboutIcpValueTv,
      @NonNull LineControllerView aboutServicePhoneLv, @NonNull TitleBarLayout aboutTitleBar,
      @NonNull TextView aboutVersionUnderIcon) {
    this.rootView = rootView;
    this.aboutAppIcon = aboutAppIcon;
    this.aboutCheckVersionLv = aboutCheckVersionLv;
    this.aboutCopyrightTv = aboutCopyrightTv;
    this.aboutIcpHeadingTv = aboutIcpHeadingTv;
    this.aboutIcpValueTv = aboutIcpValueTv;
    this.aboutServicePhoneLv = aboutServicePhoneLv;
    this.aboutTitleBar = aboutTitleBar;
    this.aboutVersionUnderIcon = aboutVersionUnderIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, so the inflater has no container to
    // build layout params from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. Passing true would make inflate
    // return parent instead of the layout root, and bind would then search and cast the wrong
    // view. parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // id is updated before each lookup, so it always names the view being sought. If
      // about_copyright_tv were absent, the first two lookups succeed, id is left holding
      // R.id.about_copyright_tv, and the break carries that value to the error below.
      id = R.id.about_app_icon;
      ImageView aboutAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppIcon == null) {
        break missingId;
      }

      id = R.id.about_check_version_lv;
      LineControllerView aboutCheckVersionLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutCheckVersionLv == null) {
        break missingId;
      }

      id = R.id.about_copyright_tv;
      TextView aboutCopyrightTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyrightTv == null) {
        break missingId;
      }

      id = R.id.about_icp_heading_tv;
      TextView aboutIcpHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcpHeadingTv == null) {
        break missingId;
      }

      id = R.id.about_icp_value_tv;
      TextView aboutIcpValueTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcpValueTv == null) {
        break missingId;
      }

      id = R.id.about_service_phone_lv;
      LineControllerView aboutServicePhoneLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutServicePhoneLv == null) {
        break missingId;
      }

      id = R.id.about_title_bar;
      TitleBarLayout aboutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitleBar == null) {
        break missingId;
      }

      id = R.id.about_version_under_icon;
      TextView aboutVersionUnderIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionUnderIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if bind
      // is given a root that is not a LinearLayout.
      return new ActivityAboutBinding((LinearLayout) rootView, aboutAppIcon, aboutCheckVersionLv,
          aboutCopyrightTv, aboutIcpHeadingTv, aboutIcpValueTv, aboutServicePhoneLv, aboutTitleBar,
          aboutVersionUnderIcon);
    }
    // getResourceName gives the package:type/entry form of the ID, so the message names the view
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
