/*
 * Base for the editable block views: it keeps the language used to pick localized text, wires the
 * edit, delete, move-up and move-down buttons of a subclass's inflated action bar to one
 * BlockActionListener, and offers JSON and sizing helpers. A subclass inflates its layout, passes
 * the action-button container to initActionButtons, then fills itself in setData. The owner drives
 * the buttons through setEditable, setMoveUpEnabled, setMoveDownEnabled and setActionListener. The
 * JSON readers fall back to an empty string, null, false or the given default when an object is
 * null, a key is missing or it holds JSON null.
 */
package com.alrinex.jfim.merchants.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.I18nText;
import com.alrinex.jfim.userdetail.model.PageBlock;

/**
 * 编辑页区块视图基类
 * 提供统一的操作按钮交互
 */
public abstract class BaseEditBlockView extends LinearLayout {

    /**
     * Language code handed to I18nText.getText for every localized string this view shows; set
     * once in the constructor.
     */
    protected String language;

    // 操作按钮
    protected LinearLayout actionButtons;
    /**
     * Each button stays null when initActionButtons got no container or the container has no view
     * with that id; every method touching a button checks for this.
     */
    protected ImageView btnEdit;
    protected ImageView btnDelete;
    protected ImageView btnMoveUp;
    protected ImageView btnMoveDown;

    // 回调
    protected BlockActionListener actionListener;

    /**
     * Callbacks for the four action buttons; on a tap the view does nothing beyond calling the
     * matching method here.
     */
    public interface BlockActionListener {
        void onEdit();
        void onDelete();
        void onMoveUp();
        void onMoveDown();
    }

    public BaseEditBlockView(Context context, String language) {
        super(context);
        this.language = language;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Must run after the subclass has inflated its layout, because the buttons are looked up
     * inside the given container. A null container leaves all four buttons null, so the enable and
     * visibility setters later do nothing.
     */
    protected void initActionButtons(LinearLayout actionButtonsLayout) {
        this.actionButtons = actionButtonsLayout;
        if (actionButtons == null) {
            return;
        }

        btnEdit = actionButtons.findViewById(R.id.btn_edit);
        btnDelete = actionButtons.findViewById(R.id.btn_delete);
        btnMoveUp = actionButtons.findViewById(R.id.btn_move_up);
        btnMoveDown = actionButtons.findViewById(R.id.btn_move_down);

        if (btnEdit != null) {
            // The listener is read when the tap happens, not captured here, so setActionListener
            // may be called before or after this and a later call replaces the target; with no
            // listener the tap is ignored.
            btnEdit.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onEdit();
            });
        }
        if (btnDelete != null) {
            btnDelete.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onDelete();
            });
        }
        if (btnMoveUp != null) {
            btnMoveUp.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onMoveUp();
            });
        }
        if (btnMoveDown != null) {
            btnMoveDown.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onMoveDown();
            });
        }
    }

    /**
     * 根据编辑模式或预览模式显示/隐藏操作按钮
     */
    public void setEditable(boolean editable) {
        // GONE rather than INVISIBLE, so the bar takes no space in preview mode; before
        // initActionButtons runs, or without a container, this does nothing.
        if (actionButtons != null) {
            actionButtons.setVisibility(editable ? VISIBLE : GONE);
        }
    }

    /**
     * Disabling also drops the button's alpha to 0.35 so it looks inactive, and enabling restores
     * full opacity; setMoveDownEnabled does the same for the other button.
     */
    public void setMoveUpEnabled(boolean enabled) {
        if (btnMoveUp != null) {
            btnMoveUp.setEnabled(enabled);
            btnMoveUp.setAlpha(enabled ? 1.0f : 0.35f);
        }
    }

    public void setMoveDownEnabled(boolean enabled) {
        if (btnMoveDown != null) {
            btnMoveDown.setEnabled(enabled);
            btnMoveDown.setAlpha(enabled ? 1.0f : 0.35f);
        }
    }

    /**
     * Fills the view from the block's data; the factory calls it once, after setEditable, and
     * every shown subclass returns early on a null block.
     */
    public abstract void setData(PageBlock block);

    public void setActionListener(BlockActionListener listener) {
        this.actionListener = listener;
    }

    // ==================== 工具方法 ====================

    protected String getI18nText(JsonObject obj) {
        if (obj == null) return "";
        I18nText text = I18nText.fromJson(obj);
        return text.getText(language);
    }

    /**
     * The i18n object under key, or null when it is absent or not a JSON object (a plain string,
     * a JSON null), so getI18nText then gives "".
     */
    protected JsonObject getI18nObject(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    /**
     * A missing key or JSON null gives ""; a number or boolean comes back as its text, so 42 reads
     * as "42".
     */
    protected String getStringFromJson(JsonObject json, String key) {
        if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
            return json.get(key).getAsString();
        }
        return "";
    }

    /**
     * Numeric strings are accepted as well, and any value getAsInt rejects is caught, so
     * "columns": "abc" yields defaultValue, for example 3 in the card grid.
     */
    protected int getIntFromJson(JsonObject json, String key, int defaultValue) {
        if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
            try {
                return json.get(key).getAsInt();
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    protected int dp(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, dp(3) is
        // 4.5 + 0.5 = 5.0, giving 5 px rather than 4.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True only when the key holds a non-null value whose string form is non-empty, so "" and a
     * missing key both give false.
     */
    protected boolean hasNonEmpty(JsonObject json, String key) {
        return json != null && json.has(key)
                && !json.get(key).isJsonNull()
                && !TextUtils.isEmpty(json.get(key).getAsString());
    }

    /**
     * Uses the theme's borderless selectable background; when the attribute yields no resource id,
     * the view keeps its current background.
     */
    protected void applyBorderlessRipple(View view) {
        TypedValue typedValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
        if (typedValue.resourceId != 0) {
            view.setBackgroundResource(typedValue.resourceId);
        }
    }
}
