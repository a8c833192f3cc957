/*
 * Gives typed access to the views of the activity_search_new layout. The root is a LinearLayout
 * containing a send image, a stop button, a text input, a bottom frame, an input container, a
 * RecyclerView and a title bar. Callers reach an instance through inflate, which inflates the
 * layout and calls bind, or through bind on an existing tree. bind resolves seven children by ID
 * and throws with the first unresolved ID, so a returned binding never holds a null view.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivitySearchNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flBottomContainer;

  @NonNull
  public final LinearLayout llInputContainer;

  /**
   * This is the root view itself, so main and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Private, so a binding exists only after bind has found all seven children.
   */
  private ActivitySearchNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSend,
      @NonNull Button btnStop, @NonNull EditText etInput, @NonNull FrameLayout flBottomContainer,
      @NonNull LinearLayout llInputContainer, @NonNull LinearLayout main,
      @NonNull RecyclerView rvMessages, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnStop = btnStop;
    this.etInput = etInput;
    this.flBottomContainer = flBottomContainer;
    this.llInputContainer = llInputContainer;
    this.main = main;
    this.rvMessages = rvMessages;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_search_new, parent, false);
    // With attachToParent true, parent must be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchNewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Order matters for the error: if btn_stop and rv_messages are both absent, btn_stop is
      // reported.
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_bottom_container;
      FrameLayout flBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_input_container;
      LinearLayout llInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInputContainer == null) {
        break missingId;
      }

      // main is cast from the root rather than looked up, so it never triggers the throw; a root
      // of another type throws ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivitySearchNewBinding((LinearLayout) rootView, btnSend, btnStop, etInput,
          flBottomContainer, llInputContainer, main, rvMessages, titleBar);
    }
    // id still holds the ID that was not found, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
