/*
 * Builds a settings row by inflating a fixed layout into this ConstraintLayout, caching its child
 * views, and then applying XML attributes once in init through the same public setters that
 * callers use later. The title and right-hand text each read a primary attribute and fall back to
 * an alias attribute when it is empty, and the name/title, content/right text and showArrow/canNav
 * pairs are aliases of one another. The text colors read right after inflation are the baseline
 * that setMask restores. setCanNav and setMask each update several children together, so the
 * arrow, text selectability and enabled states change as one.
 */
package com.alrinex.jfim.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alrinex.jfim.R;

public class SettingItemView extends ConstraintLayout {

    /**
     * Minimum row height in dp, converted by dpToPx. For example, 56 dp at density 2.0 becomes 112
     * px. A positive itemHeight attribute overrides it.
     */
    private static final int DEFAULT_MIN_HEIGHT_DP = 56;

    private View container;
    private ImageView ivLeftIcon;
    private ImageView ivArrow;
    private TextView tvTitle;
    private TextView tvRightText;
    private View topLine;
    private View bottomLine;
    private View disableMask;

    /**
     * Mirrors the arrow's visibility. setCanNav is its only writer, so canNav() reports the last
     * applied state.
     */
    private boolean canNav = true;
    /**
     * Text colors from the inflated layout, captured before any mask is applied so that
     * setMask(false) can put them back.
     */
    private int normalTitleColor;
    private int normalRightColor;

    public SettingItemView(@NonNull Context context) {
        this(context, null);
    }

    public SettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Attaching the layout to this view lets the findViewById calls below find its children.
        // Every later setter relies on these lookups.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        setClickable(true);
        setFocusable(true);
        setMinimumHeight(dpToPx(DEFAULT_MIN_HEIGHT_DP));

        container = findViewById(R.id.view_container);
        ivLeftIcon = findViewById(R.id.iv_left_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvRightText = findViewById(R.id.tv_right_text);
        ivArrow = findViewById(R.id.iv_arrow);
        topLine = findViewById(R.id.top_line);
        bottomLine = findViewById(R.id.bottom_line);
        disableMask = findViewById(R.id.disable_mask);

        normalTitleColor = tvTitle.getCurrentTextColor();
        normalRightColor = tvRightText.getCurrentTextColor();

        Drawable arrowDrawable = ivArrow.getDrawable();
        if (arrowDrawable != null) {
            // Auto-mirroring flips the arrow in right-to-left layouts.
            DrawableCompat.setAutoMirrored(arrowDrawable, true);
        }

        // Without attributes, as when built from code, the row gets defaults: arrow shown, no
        // divider lines and no mask.
        if (attrs == null) {
            setCanNav(true);
            setTopLineVisible(false);
            setBottomLineVisible(false);
            setMask(false);
            return;
        }

        // Passing 0 for both defaults ignores the constructor's defStyleAttr, so only the
        // element's own attributes and its style are read.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.SettingItemView,
                0,
                0
        );
        try {
            int leftIconRes = typedArray.getResourceId(R.styleable.SettingItemView_leftIcon, 0);
            // A resource id of 0 means no icon was given. Setting an icon forces it visible, which
            // is why showIcon is applied afterwards, so it can still hide the icon.
            if (leftIconRes != 0) {
                setLeftIconResource(leftIconRes);
            }
            setLeftIconVisible(typedArray.getBoolean(R.styleable.SettingItemView_showIcon, true));

            String title = typedArray.getString(R.styleable.SettingItemView_titleText);
            // An empty titleText falls back to name. If both are missing, the null check keeps the
            // text that the inflated layout already has.
            if (TextUtils.isEmpty(title)) {
                title = typedArray.getString(R.styleable.SettingItemView_name);
            }
            if (title != null) {
                setTitleText(title);
            }

            String rightText = typedArray.getString(R.styleable.SettingItemView_rightText);
            if (TextUtils.isEmpty(rightText)) {
                rightText = typedArray.getString(R.styleable.SettingItemView_subject);
            }
            if (rightText != null) {
                setRightText(rightText);
            }

            // showArrow takes precedence over canNav when both are set
            boolean showArrow = typedArray.hasValue(R.styleable.SettingItemView_showArrow)
                    ? typedArray.getBoolean(R.styleable.SettingItemView_showArrow, true)
                    : typedArray.getBoolean(R.styleable.SettingItemView_canNav, true);
            // For example, showArrow=false together with canNav=true gives no arrow and selectable
            // right-hand text.
            setCanNav(showArrow);

            setTopLineVisible(typedArray.getBoolean(R.styleable.SettingItemView_isTop, false));
            setBottomLineVisible(typedArray.getBoolean(R.styleable.SettingItemView_isBottom, false));
            setMask(typedArray.getBoolean(R.styleable.SettingItemView_disableMask, false));

            // The value -1 marks the attribute as unset. Only a positive size replaces the default
            // minimum height.
            int itemHeight = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_itemHeight, -1);
            if (itemHeight > 0) {
                setItemHeight(itemHeight);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if a setter throws.
            typedArray.recycle();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (container != null) {
            container.setBackground(background);
        }
    }

    public String getTitleText() {
        return tvTitle.getText().toString();
    }

    public void setTitleText(String titleText) {
        tvTitle.setText(titleText);
    }

    public String getName() {
        return getTitleText();
    }

    public void setName(String name) {
        setTitleText(name);
    }

    public String getRightText() {
        return tvRightText.getText().toString();
    }

    public String getContent() {
        return getRightText();
    }

    public void setRightText(String rightText) {
        tvRightText.setText(rightText);
        tvRightText.requestLayout();
    }

    public void setContent(String content) {
        setRightText(content);
    }

    /**
     * This affects only the right-hand text; the title keeps its own line settings.
     */
    public void setSingleLine(boolean singleLine) {
        tvRightText.setSingleLine(singleLine);
    }

    public void setLeftIconResource(@DrawableRes int resId) {
        // Loading an icon also shows it, which undoes an earlier setLeftIconVisible(false).
        ivLeftIcon.setImageResource(resId);
        setLeftIconVisible(true);
    }

    public void setLeftIconVisible(boolean visible) {
        ivLeftIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    // Non-navigable items let the user select and copy the right-hand text
    public void setCanNav(boolean canNav) {
        this.canNav = canNav;
        ivArrow.setVisibility(canNav ? VISIBLE : GONE);
        tvRightText.setTextIsSelectable(!canNav);
    }

    public void setShowArrow(boolean showArrow) {
        setCanNav(showArrow);
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setItemHeight(int heightPx) {
        // Non-positive heights are ignored, so an unset value cannot collapse the row.
        if (heightPx <= 0) {
            return;
        }
        // Both the minimum height of this view and the fixed height of the container are set. For
        // example, 150 px sets both to 150.
        setMinimumHeight(heightPx);
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Assigning the params back makes the container lay itself out again with the new height.
        if (layoutParams != null) {
            layoutParams.height = heightPx;
            container.setLayoutParams(layoutParams);
        }
    }

    public void setMask(boolean disabled) {
        // Disabling shows the overlay and disables each child and this view, so the row stops
        // performing clicks.
        disableMask.setVisibility(disabled ? VISIBLE : GONE);
        tvTitle.setEnabled(!disabled);
        tvRightText.setEnabled(!disabled);
        ivLeftIcon.setEnabled(!disabled);
        ivArrow.setEnabled(!disabled);
        setEnabled(!disabled);

        // A fixed mask color replaces both text colors while the row is disabled. Re-enabling
        // restores the colors captured in init, not any colors set after init.
        if (disabled) {
            int mask = Color.parseColor("#696969");
            tvTitle.setTextColor(mask);
            tvRightText.setTextColor(mask);
        } else {
            tvTitle.setTextColor(normalTitleColor);
            tvRightText.setTextColor(normalRightColor);
        }
    }

    public boolean canNav() {
        return canNav;
    }

    /**
     * Returns the live TextView, so callers can change its attributes directly.
     */
    public TextView getRightTextView() {
        return tvRightText;
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel. For example, 56 dp at density 2.625 gives 147 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
