// Stand-in for TIMCommon's TUIKitDialog: a real dialog with a title and negative/positive buttons, built with chained calls.
package com.tencent.qcloud.tuikit.timcommon.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TUIKitDialog {
    private final Dialog dialog;
    private final TextView title;
    private final LinearLayout buttons;
    private float widthRatio;

    public TUIKitDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        root.addView(title);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /**
     * Here builder() does nothing, because the constructor already builds the dialog and its
     * views. In TIMCommon, builder() is the call that creates the dialog and inflates its view, so
     * it comes before the other setters.
     */
    public TUIKitDialog builder() {
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancelOutside) {
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return this;
    }

    public TUIKitDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public TUIKitDialog setDialogWidth(float ratio) {
        widthRatio = ratio;
        return this;
    }

    public TUIKitDialog setPositiveButton(String text, View.OnClickListener listener) {
        return addButton(text, listener, buttons.getChildCount());
    }

    public TUIKitDialog setNegativeButton(String text, View.OnClickListener listener) {
        return addButton(text, listener, 0);
    }

    private TUIKitDialog addButton(String text, View.OnClickListener listener, int index) {
        TextView button = new TextView(dialog.getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#006EFF"));
        button.setPadding(40, 20, 40, 20);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        buttons.addView(button, index);
        return this;
    }

    public void show() {
        dialog.show();
        if (widthRatio > 0) {
            int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
