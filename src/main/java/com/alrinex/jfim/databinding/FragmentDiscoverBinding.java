/*
 * Binds the discover screen's layout, eight IconLineControllerView rows plus the LinearLayout that
 * holds them, to typed fields. Both inflate overloads end in bind, which finds each view among the
 * root's descendants by id. bind then builds the object through the private constructor. A missing
 * view stops bind before construction, and it throws a NullPointerException carrying that view's
 * resource name. The views are not copied or wrapped: the fields point at the same objects that
 * sit in the inflated tree.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;
import com.alrinex.jfim.widge.IconLineControllerView;

public final class FragmentDiscoverBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the given view to FrameLayout to fill it, so the layout root must
   * be of that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconLineControllerView findAccommodation;

  @NonNull
  public final IconLineControllerView findEntertainment;

  @NonNull
  public final IconLineControllerView findFlight;

  @NonNull
  public final IconLineControllerView findFood;

  @NonNull
  public final IconLineControllerView findFriend;

  @NonNull
  public final IconLineControllerView findScenicSpot;

  @NonNull
  public final IconLineControllerView findShopping;

  @NonNull
  public final IconLineControllerView findTrain;

  @NonNull
  public final LinearLayout llFindContainer;

  /**
   * Only bind calls this, and only once all nine lookups have succeeded, which is what lets each
   * field be marked NonNull.
   */
  private FragmentDiscoverBinding(@NonNull FrameLayout rootView,
      @NonNull IconLineControllerView findAccommodation,
      @NonNull IconLineControllerView findEntertainment,
      @NonNull IconLineControllerView findFlight, @NonNull IconLineControllerView findFood,
      @NonNull IconLineControllerView findFriend,
      @NonNull IconLineControllerView findScenicSpot,
      @NonNull IconLineControllerView findShopping, @NonNull IconLineControllerView findTrain,
      @NonNull LinearLayout llFindContainer) {
    this.rootView = rootView;
    this.findAccommodation = findAccommodation;
    this.findEntertainment = findEntertainment;
    this.findFlight = findFlight;
    this.findFood = findFood;
    this.findFriend = findFriend;
    this.findScenicSpot = findScenicSpot;
    this.findShopping = findShopping;
    this.findTrain = findTrain;
    this.llFindContainer = llFindContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form has no parent to attach to, so it forwards null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that the returned View is the layout's own root; attaching,
    // when asked for, is a separate addView on the parent.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    // A true flag with a null parent makes the addView call below throw, so callers that attach
    // must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break exits this block with id set to the lookup that failed, and the code after the
    // block turns that id into an error.
    missingId: {
      id = R.id.find_accommodation;
      // findChildViewById searches the root's children and their subtrees but never the root
      // itself, and returns null when the root is not a ViewGroup.
      IconLineControllerView findAccommodation = ViewBindings.findChildViewById(rootView, id);
      if (findAccommodation == null) {
        break missingId;
      }

      id = R.id.find_entertainment;
      IconLineControllerView findEntertainment = ViewBindings.findChildViewById(rootView, id);
      if (findEntertainment == null) {
        break missingId;
      }

      id = R.id.find_flight;
      IconLineControllerView findFlight = ViewBindings.findChildViewById(rootView, id);
      if (findFlight == null) {
        break missingId;
      }

      id = R.id.find_food;
      IconLineControllerView findFood = ViewBindings.findChildViewById(rootView, id);
      if (findFood == null) {
        break missingId;
      }

      id = R.id.find_friend;
      IconLineControllerView findFriend = ViewBindings.findChildViewById(rootView, id);
      if (findFriend == null) {
        break missingId;
      }

      id = R.id.find_scenic_spot;
      IconLineControllerView findScenicSpot = ViewBindings.findChildViewById(rootView, id);
      if (findScenicSpot == null) {
        break missingId;
      }

      id = R.id.find_shopping;
      IconLineControllerView findShopping = ViewBindings.findChildViewById(rootView, id);
      if (findShopping == null) {
        break missingId;
      }

      id = R.id.find_train;
      IconLineControllerView findTrain = ViewBindings.findChildViewById(rootView, id);
      if (findTrain == null) {
        break missingId;
      }

      // The container lookup comes last because the ids are checked in name order; if both
      // find_train and ll_find_container are absent, find_train is the one reported.
      id = R.id.ll_find_container;
      LinearLayout llFindContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFindContainer == null) {
        break missingId;
      }

      // The FrameLayout cast is the only check on the root's own type; a different root fails here
      // with a ClassCastException.
      return new FragmentDiscoverBinding((FrameLayout) rootView, findAccommodation,
          findEntertainment, findFlight, findFood, findFriend, findScenicSpot, findShopping,
          findTrain, llFindContainer);
    }
    // id holds whichever lookup failed, and getResourceName gives its package:id/name form for the
    // message; this line is reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
