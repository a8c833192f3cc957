/*
 * Builds a settings-style row: it inflates a layout holding a name, a content text, an optional
 * icon, a navigation arrow, a Switch and top and bottom divider lines, and then applies XML
 * attributes to them. The constructor reads the attributes into fields and then calls setUpView,
 * which looks up the children and sets their text and visibility. The content area and the Switch
 * are toggled as a pair, so only one of them shows. The setters later change single parts: the
 * arrow, the switch mode, the icon and its margin, or a disabled look through setMaskEnabled.
 */
package com.alrinex.jfim.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alrinex.jfim.R;

public class IconLineControllerView extends RelativeLayout {
    /**
     * Attribute values read once in the constructor. setUpView applies them, and afterwards only
     * setCanNav and setSwitchVisible write mIsJump and mIsSwitch.
     */
    private String mName, mContent;
    private boolean mIsBottom, mIsTop, mIsJump, mIsSwitch;
    private boolean mShowIcon;
    private Drawable mIconSrc;
    protected TextView mContentText;
    protected ImageView mIconView;
    private View mMask;
    protected View bottomLine;
    protected TextView mNameText;
    protected ImageView mNavArrowView;
    protected Switch mSwitchView;
    /**
     * Receives every background set on this row, through the setBackground override.
     */
    private View container;

    /**
     * Only an AttributeSet constructor exists, so the row is built from XML or with explicit
     * attributes.
     */
    public IconLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.timcommon_icon_line_controller_view, this, true);

        // The finally block recycles the array even if reading an attribute throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconLineControllerView, 0, 0);
        try {
            mName = a.getString(R.styleable.IconLineControllerView_name);
            mContent = a.getString(R.styleable.IconLineControllerView_subject);
            mIsBottom = a.getBoolean(R.styleable.IconLineControllerView_isBottom, false);
            mIsTop = a.getBoolean(R.styleable.IconLineControllerView_isTop, false);
            mIsJump = a.getBoolean(R.styleable.IconLineControllerView_canNav, false);
            mIsSwitch = a.getBoolean(R.styleable.IconLineControllerView_isSwitch, false);
            mIconSrc = a.getDrawable(R.styleable.IconLineControllerView_iconSrc);
            mShowIcon = a.getBoolean(R.styleable.IconLineControllerView_showIcon, false);
        } finally {
            a.recycle();
        }

        // Must run after inflation, because it looks up the inflated children by id.
        setUpView();
    }

    private void setUpView() {
        mNameText = findViewById(R.id.name);
        mContentText = findViewById(R.id.content);
        mIconView = findViewById(R.id.icon);
        mNavArrowView = findViewById(R.id.rightArrow);
        mSwitchView = findViewById(R.id.btnSwitch);
        bottomLine = findViewById(R.id.bottom_line);
        View topLine = findViewById(R.id.top_line);
        mMask = findViewById(R.id.disable_mask);
        container = findViewById(R.id.view_container);

        // A missing name or subject attribute gives null here, which leaves the text view empty.
        mNameText.setText(mName);
        mContentText.setText(mContent);
        if (mIconSrc != null) {
            mIconView.setImageDrawable(mIconSrc);
        }
        // Also sets the icon's left margin, so a hidden icon takes no space.
        setIconVisible(mShowIcon);
        bottomLine.setVisibility(mIsBottom ? VISIBLE : GONE);
        topLine.setVisibility(mIsTop ? VISIBLE : GONE);
        mNavArrowView.setVisibility(mIsJump ? VISIBLE : GONE);
        // Auto-mirroring makes the arrow flip in right-to-left layouts.
        if (mNavArrowView.getDrawable() != null) {
            DrawableCompat.setAutoMirrored(mNavArrowView.getDrawable(), true);
        }
        // The content area and the Switch always take opposite visibility, both here and in
        // setSwitchVisible.
        findViewById(R.id.content_view).setVisibility(mIsSwitch ? GONE : VISIBLE);
        mSwitchView.setVisibility(mIsSwitch ? VISIBLE : GONE);
    }

    @Override
    public void setBackground(Drawable background) {
        // The View constructor can call setBackground for an XML background before container is
        // assigned, so the null check is needed. Later calls copy the drawable onto the inner
        // container as well.
        super.setBackground(background);

        if (container != null) {
            container.setBackground(background);
        }
    }


    public String getName() {
        // Returns the text currently shown, not the original name attribute.
        return mNameText.getText().toString();
    }


    public void setName(String name) {
        mNameText.setText(name);
    }


    public String getContent() {
        return mContentText.getText().toString();
    }


    public void setContent(String content) {
        mContentText.setText(content);
        // Asks for a new layout pass after the text change so the row is measured again.
        mContentText.requestLayout();
    }

    public void setCanNav(boolean isNav) {
        mIsJump = isNav;
        mNavArrowView.setVisibility(isNav ? VISIBLE : GONE);
        // The content text can be selected only when the row does not navigate.
        mContentText.setTextIsSelectable(!isNav);
    }

    public void setSwitchVisible(boolean isSwitch) {
        mIsSwitch = isSwitch;
        findViewById(R.id.content_view).setVisibility(isSwitch ? GONE : VISIBLE);
        mSwitchView.setVisibility(isSwitch ? VISIBLE : GONE);
    }

    public boolean isChecked() {
        // Returns the Switch state even when switch mode is off and the Switch is hidden.
        return mSwitchView.isChecked();
    }

    public void setChecked(boolean isChecked) {
        mSwitchView.setChecked(isChecked);
    }

    /**
     * CompoundButton calls this listener for programmatic setChecked calls too, so setting the
     * initial state before attaching it avoids a spurious callback.
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchView.setOnCheckedChangeListener(listener);
    }

    public void setIconVisible(boolean visible) {
        mIconView.setVisibility(visible ? VISIBLE : GONE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIconView.getLayoutParams();
        // The margin is 48 raw pixels, not scaled by density. The cast requires the icon's parent
        // layout to give it margin layout parameters.
        lp.leftMargin = visible ? 48 : 0;
        mIconView.setLayoutParams(lp);
    }

    public void setIconResource(int resId) {
        mIconView.setImageResource(resId);
        // Setting an image always makes the icon visible, whatever the showIcon attribute said.
        setIconVisible(true);
    }

    public void setIconDrawable(Drawable icon) {
        mIconView.setImageDrawable(icon);
        setIconVisible(true);
    }

    public void setMaskEnabled(boolean enable) {
        // Disabling greys both texts and turns off the Switch. Enabling restores the default title
        // and content colors, not any color the caller set earlier.
        if (enable) {
            mNameText.setEnabled(false);
            mContentText.setEnabled(false);
            mNameText.setTextColor(getResources().getColor(com.tencent.qcloud.tuikit.timcommon.R.color.text_color_gray));
            mContentText.setTextColor(getResources().getColor(com.tencent.qcloud.tuikit.timcommon.R.color.text_color_gray));
            mSwitchView.setEnabled(false);

        } else {
            mNameText.setEnabled(true);
            mContentText.setEnabled(true);
            mNameText.setTextColor(getResources().getColor(com.tencent.qcloud.tuikit.timcommon.R.color.core_line_controller_title_color));
            mContentText.setTextColor(getResources().getColor(com.tencent.qcloud.tuikit.timcommon.R.color.core_line_controller_content_color));
            mSwitchView.setEnabled(true);
        }
    }
}
