// Stand-in for TIMCommon's TitleBarLayout: a working title bar (back group, middle and right title, right icon), written from its callers.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

public class TitleBarLayout extends RelativeLayout implements ITitleBarLayout {
    private final LinearLayout leftGroup;
    private final LinearLayout rightGroup;
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView middleTitle;
    private final TextView rightTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.timcommon_title_bar, this);
        leftGroup = findViewById(R.id.title_left_group);
        rightGroup = findViewById(R.id.title_right_group);
        leftIcon = findViewById(R.id.title_left_icon);
        rightIcon = findViewById(R.id.title_right_icon);
        middleTitle = findViewById(R.id.title_middle_text);
        rightTitle = findViewById(R.id.title_right_text);
        setLeftReturnListener(findActivity(context));
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * In this stub, every position but RIGHT sets the middle title. TIMCommon's TitleBarLayout
     * puts the text for LEFT into a separate left title.
     */
    @Override
    public void setTitle(String title, Position position) {
        (position == Position.RIGHT ? rightTitle : middleTitle).setText(title);
    }

    public void setLeftReturnListener(Activity activity) {
        leftGroup.setOnClickListener(activity == null ? null : v -> activity.finish());
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftGroup.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
    }

    public LinearLayout getLeftGroup() { return leftGroup; }

    public LinearLayout getRightGroup() { return rightGroup; }

    public ImageView getLeftIcon() { return leftIcon; }

    public ImageView getRightIcon() { return rightIcon; }

    public TextView getRightTitle() { return rightTitle; }
}
