/*
 * Builds a bottom sheet in code with "recommend" and "report" rows, a separate cancel row and
 * bottom padding, and reports taps to an OnActionListener. The user ID travels in the fragment
 * arguments so it is restored when the fragment is recreated. The listener is a plain field set by
 * the host through setOnActionListener, so a recreated sheet has none until the host sets it
 * again, and its taps then only dismiss.
 */
package com.alrinex.jfim.userdetail;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.alrinex.jfim.R;

/** 好友操作列表底部弹窗：推荐 / 举报 */
public class FriendActionsBottomSheet extends BottomSheetDialogFragment {

  private static final String ARG_USER_ID = "userID";

  /** 操作项点击回调 */
  public interface OnActionListener {
    /**
     * Every method has an empty default, so a host overrides only the actions it handles; this
     * sheet calls just onRecommendClick and onReportClick.
     */
    default void onRemarkClick() {}

    default void onChatBgClick() {}

    default void onDeleteClick() {}

    default void onRecommendClick() {}

    default void onReportClick() {}

    default void onClearHistoryClick() {}
  }

  private OnActionListener listener;
  private String userID;

  /**
   * The empty constructor lets the framework recreate the fragment; the user ID then comes back
   * from the saved arguments.
   */
  public FriendActionsBottomSheet() {}

  public FriendActionsBottomSheet(String userID) {
    Bundle args = new Bundle();
    args.putString(ARG_USER_ID, userID);
    setArguments(args);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Defaults to an empty string when the argument is absent; the ID is only set when the
      // constructor with a userID was used.
      userID = getArguments().getString(ARG_USER_ID, "");
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    BottomSheetDialog dialog = new BottomSheetDialog(requireContext());

    LinearLayout root = new LinearLayout(requireContext());
    root.setOrientation(LinearLayout.VERTICAL);
    int radiusPx = dp(12);
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(Color.WHITE);
    // Corner radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
    // only the two top corners are rounded.
    bg.setCornerRadii(
        new float[] {radiusPx, radiusPx, radiusPx, radiusPx, 0f, 0f, 0f, 0f});
    root.setBackground(bg);

    // The row order here must match the index switch in the click handler: index 0 is recommend
    // and index 1 is report.
    int[] items =
        new int[] {
          R.string.friend_action_recommend,
          R.string.friend_action_report,
        };

    for (int i = 0; i < items.length; i++) {
      int textResId = items[i];
      boolean isDanger = false;
      if (textResId == R.string.friend_action_delete
          || textResId == R.string.friend_action_clear_history) {
        isDanger = true;
      }
      TextView item =
          createActionItem(
              getString(textResId), isDanger ? Color.parseColor("#FF3B30") : Color.parseColor("#333333"));
      final int index = i;
      item.setOnClickListener(
          v -> {
            // The sheet is dismissed before the listener runs, so the host can open another screen
            // or dialog without this sheet above it.
            dismiss();
            if (listener == null) return;
            switch (index) {
              case 0:
                listener.onRecommendClick();
                break;
              case 1:
                listener.onReportClick();
                break;
            }
          });
      root.addView(item);

      // Dividers go only between rows, never after the last one; the thicker gap below separates
      // the group from cancel.
      if (i < items.length - 1) {
        View divider = new View(requireContext());
        divider.setBackgroundColor(Color.parseColor("#F0F0F0"));
        LinearLayout.LayoutParams dp =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        root.addView(divider, dp);
      }
    }

    // 与取消项之间的分隔
    View split = new View(requireContext());
    split.setBackgroundColor(Color.parseColor("#F0F0F0"));
    root.addView(split, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(8)));

    // 取消项（分组末尾）
    TextView cancel =
        createActionItem(getString(R.string.cancel), Color.parseColor("#666666"));
    cancel.setOnClickListener(v -> dismiss());
    root.addView(cancel);

    // 底部留白（20dp）
    View bottom = new View(requireContext());
    root.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(20)));

    dialog.setContentView(root);
    dialog.setOnShowListener(
        d -> {
          BottomSheetDialog dlg = (BottomSheetDialog) d;
          FrameLayout sheet =
              dlg.findViewById(com.google.android.material.R.id.design_bottom_sheet);
          if (sheet != null) {
            // The Material container is made transparent so the rounded white root shows its
            // corners instead of a square background.
            sheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
            // Opening fully expanded and skipping the collapsed state means a downward drag goes
            // straight to hidden.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
          }
        });

    return dialog;
  }

  private TextView createActionItem(@NonNull String text, int color) {
    TextView tv = new TextView(requireContext());
    tv.setText(text);
    tv.setTextColor(color);
    tv.setTextSize(16);
    tv.setGravity(Gravity.CENTER);
    tv.setMinHeight(dp(52));
    tv.setLayoutParams(
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    tv.setClickable(true);
    tv.setFocusable(true);
    return tv;
  }

  /**
   * Converts dp to pixels by the screen density and truncates; for example, at density 3.0 dp(12)
   * gives 36 and dp(52) gives 156.
   */
  private int dp(float v) {
    return (int)
        (v * requireContext().getResources().getDisplayMetrics().density);
  }

  public void setOnActionListener(@NonNull OnActionListener listener) {
    this.listener = listener;
  }
}
