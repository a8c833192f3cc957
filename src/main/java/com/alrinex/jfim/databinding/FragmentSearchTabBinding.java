/*
 * Wraps the view tree inflated from the fragment_search_tab layout so callers reach its ten named
 * children through final fields instead of repeated id lookups. Either inflate overload creates
 * the tree and passes its root to bind. bind finds each child by id, stops at the first one absent
 * and throws an error naming it. When all are found, bind builds the binding through the private
 * constructor, and the fields are never reassigned, so a binding stays tied to the one tree it was
 * built from.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class FragmentSearchTabBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which ViewBinding requires; it is a ConstraintLayout because
   * bind casts the supplied root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnDoc;

  @NonNull
  public final CardView btnImage;

  @NonNull
  public final CardView btnText;

  @NonNull
  public final CardView btnVideo;

  @NonNull
  public final CardView btnVoice;

  @NonNull
  public final CardView cardInput;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed AppCompatEditText, so it accepts input; the tv prefix does not make it a plain TextView.
   */
  @NonNull
  public final AppCompatEditText tvHint;

  @NonNull
  public final View viewGlow;

  private FragmentSearchTabBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnDoc,
      @NonNull CardView btnImage, @NonNull CardView btnText, @NonNull CardView btnVideo,
      @NonNull CardView btnVoice, @NonNull CardView cardInput, @NonNull FrameLayout flSearch,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatEditText tvHint,
      @NonNull View viewGlow) {
    this.rootView = rootView;
    this.btnDoc = btnDoc;
    this.btnImage = btnImage;
    this.btnText = btnText;
    this.btnVideo = btnVideo;
    this.btnVoice = btnVoice;
    this.cardInput = cardInput;
    this.flSearch = flSearch;
    this.scrollView = scrollView;
    this.tvHint = tvHint;
    this.viewGlow = viewGlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the inflater derive layout params from it, while
    // attaching is done below by hand. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_search_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which the error below reports.
    int id;
    // Each lookup writes id first, so on a break id holds exactly the child that was not found.
    // For example, if btn_doc and btn_image are found but btn_text is absent, id is R.id.btn_text
    // at the throw and the later children are never searched.
    missingId: {
      id = R.id.btn_doc;
      CardView btnDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnDoc == null) {
        break missingId;
      }

      id = R.id.btn_image;
      CardView btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btn_text;
      CardView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btn_video;
      CardView btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.btn_voice;
      CardView btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.cardInput;
      CardView cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) {
        break missingId;
      }

      id = R.id.fl_search;
      FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvHint;
      AppCompatEditText tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.viewGlow;
      View viewGlow = ViewBindings.findChildViewById(rootView, id);
      if (viewGlow == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the supplied root to be a
      // ConstraintLayout, or a ClassCastException is thrown here.
      return new FragmentSearchTabBinding((ConstraintLayout) rootView, btnDoc, btnImage, btnText,
          btnVideo, btnVoice, cardInput, flSearch, scrollView, tvHint, viewGlow);
    }
    // Converts the numeric id to its resource name so the message names the missing view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
