/*
 * Binds the fragment_step layout, whose children are an included title section, held as its own
 * LayoutGuideTitleBinding, and a RecyclerView. inflate creates the tree and hands its root to
 * bind, which resolves both children or throws naming the first missing id.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class FragmentStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a plain view, built in bind from the child found under
   * R.id.layout_guide_title.
   */
  @NonNull
  public final LayoutGuideTitleBinding layoutGuideTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutGuideTitleBinding layoutGuideTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutGuideTitle = layoutGuideTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets parent supply layout params while attaching happens below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.layout_guide_title;
      View layoutGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuideTitle == null) {
        break missingId;
      }
      // The title child is wrapped before the recycler lookup, so the nested binding is already
      // created even when the recycler then turns out to be missing and the exception follows.
      LayoutGuideTitleBinding binding_layoutGuideTitle = LayoutGuideTitleBinding.bind(layoutGuideTitle);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentStepBinding((ConstraintLayout) rootView, binding_layoutGuideTitle,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
