/*
 * Binds the two children of the dialog_friend_user_qrcode layout, an ImageView and a TextView
 * under a LinearLayout root. bind looks up iv_user_qrcode, then tv_qr_user_name, and throws on the
 * first one absent; the binding puts no image or text into them.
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

public final class DialogFriendUserQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserQrcode;

  @NonNull
  public final TextView tvQrUserName;

  /**
   * Only bind calls this, so both child fields are set in any instance.
   */
  private DialogFriendUserQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUserQrcode, @NonNull TextView tvQrUserName) {
    this.rootView = rootView;
    this.ivUserQrcode = ivUserQrcode;
    this.tvQrUserName = tvQrUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFriendUserQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFriendUserQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root rather than parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.dialog_friend_user_qrcode, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFriendUserQrcodeBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id.
    int id;
    missingId: {
      id = R.id.iv_user_qrcode;
      ImageView ivUserQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivUserQrcode == null) {
        break missingId;
      }

      id = R.id.tv_qr_user_name;
      TextView tvQrUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvQrUserName == null) {
        break missingId;
      }

      return new DialogFriendUserQrcodeBinding((LinearLayout) rootView, ivUserQrcode, tvQrUserName);
    }
    // Example: with iv_user_qrcode present and tv_qr_user_name missing, id holds the second id and
    // the message ends in id/tv_qr_user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
