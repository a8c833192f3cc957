/*
 * Holds typed references to the child views of the activity_search layout, whose root is a
 * LinearLayout. inflate builds the view tree and passes it to bind. A caller can also call bind
 * directly on a tree it already inflated. bind looks up each child by ID in a fixed order and
 * either returns a complete binding or throws, naming the first ID it could not find. As a result,
 * none of the public fields can be null.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

/**
 * Instances cannot be changed after creation: every view field is final and the private
 * constructor assigns each one once.
 */
public final class ActivitySearchBinding implements ViewBinding {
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
  public final LinearLayout llFindContainer;

  @NonNull
  public final LinearLayout llInputContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Only bind calls this, and only after every lookup has returned a view.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSend,
      @NonNull Button btnStop, @NonNull EditText etInput, @NonNull FrameLayout flBottomContainer,
      @NonNull LinearLayout llFindContainer, @NonNull LinearLayout llInputContainer,
      @NonNull NestedScrollView scrollView, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnStop = btnStop;
    this.etInput = etInput;
    this.flBottomContainer = flBottomContainer;
    this.llFindContainer = llFindContainer;
    this.llInputContainer = llInputContainer;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
  }

  /**
   * Returns the LinearLayout that was passed to bind, the top of the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent layout params to apply, and the root comes back
   * unattached.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Passing true requires a non-null parent, because addView is called on it; a null parent is
    // accepted only with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in the order written, so if both et_input and title_bar are absent, et_input
      // is the ID reported.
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

      id = R.id.ll_find_container;
      LinearLayout llFindContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFindContainer == null) {
        break missingId;
      }

      id = R.id.ll_input_container;
      LinearLayout llInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInputContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // If the given root is not a LinearLayout, this cast throws ClassCastException instead of
      // the missing-view exception.
      return new ActivitySearchBinding((LinearLayout) rootView, btnSend, btnStop, etInput,
          flBottomContainer, llFindContainer, llInputContainer, scrollView, titleBar);
    }
    // At this point id still holds the lookup that failed, and its full resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
