/*
 * Provides a RelativeLayout wrapper that inflates an EditText and a delete ImageView and shows the
 * delete icon only while the text is non-empty. Every constructor runs init, which does the
 * following in order: sets the background, inflates, applies the XML attributes, resolves the
 * input type (android:inputType over the custom inputType), applies single- or multi-line mode,
 * and then wires the clear click and a TextWatcher that keeps the icon's visibility in step with
 * the text. The public setters forward to the inner EditText and become no-ops if the layout lacks
 * either child id.
 */
package com.alrinex.jfim.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrinex.jfim.R;

/**
 * 自定义可清除的EditText组件
 * 包含EditText和删除图标，当有输入内容时显示删除图标
 */
public class ClearableEditText extends RelativeLayout {

    /**
     * Both views are looked up from the inflated layout. Every method null-checks them, so a
     * layout without et_content or iv_delete makes the wrapper do nothing rather than throw.
     */
    private EditText editText;
    private ImageView deleteIcon;
    /**
     * Records the mode last passed to setMultiLine.
     */
    private boolean isMultiLine = false; // 是否支持多行输入

    /**
     * Code-created instances take only defaults: a plain text input type, single-line mode and a
     * hidden delete icon.
     */
    public ClearableEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 设置背景样式
        setBackgroundResource(R.drawable.edit_text_bg);

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.widget_clearable_edit_text, this, true);

        // These lookups find the children inflated just above, because the inflate call attached
        // them to this layout.
        editText = findViewById(R.id.et_content);
        deleteIcon = findViewById(R.id.iv_delete);

        // 设置默认属性
        if (editText != null) {
            // 设置默认的输入类型为文本
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // 读取自定义属性
        boolean multiLine = false;
        // -1 means no input type was given in XML. In that case the TYPE_CLASS_TEXT set above
        // stays.
        int inputTypeFromAttr = -1;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);

            // 读取text属性
            String text = ta.getString(R.styleable.ClearableEditText_text);
            // An empty text or hint attribute is skipped, leaving the field empty rather than
            // setting an empty string.
            if (!TextUtils.isEmpty(text) && editText != null) {
                editText.setText(text);
            }

            String hint = ta.getString(R.styleable.ClearableEditText_hint);
            if (!TextUtils.isEmpty(hint) && editText != null) {
                editText.setHint(hint);
            }

            // multiLine is only stored here. It is applied after the input type, because
            // setMultiLine rewrites the input type in multi-line mode.
            multiLine = ta.getBoolean(R.styleable.ClearableEditText_multiLine, false);
            inputTypeFromAttr = ta.getInt(R.styleable.ClearableEditText_inputType, -1);

            // 读取textSize属性（单位：px）
            float textSize = ta.getDimension(R.styleable.ClearableEditText_textSize, -1);
            // getDimension has already converted the value to pixels, so it is set with
            // COMPLEX_UNIT_PX to avoid scaling twice. For example, 16sp at a scaled density of 2
            // arrives as 32 and is applied as 32px.
            if (textSize > 0 && editText != null) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // 读取textColor属性
            int textColor = ta.getColor(R.styleable.ClearableEditText_textColor, -1);
            // hasValue is checked instead of comparing with the -1 default, because -1 is
            // 0xFFFFFFFF, opaque white, which is a real color a layout may set.
            if (ta.hasValue(R.styleable.ClearableEditText_textColor) && editText != null) {
                editText.setTextColor(textColor);
            }

            // 读取textColorHint属性
            int textColorHint = ta.getColor(R.styleable.ClearableEditText_textColorHint, -1);
            if (ta.hasValue(R.styleable.ClearableEditText_textColorHint) && editText != null) {
                editText.setHintTextColor(textColorHint);
            }

            // 读取minHeight属性
            int minHeight = ta.getDimensionPixelSize(R.styleable.ClearableEditText_minHeight, -1);
            // A missing or zero minHeight leaves the EditText's own minimum height unchanged.
            if (minHeight > 0 && editText != null) {
                editText.setMinHeight(minHeight);
            }

            // Recycled only after every attribute has been read. Reading from the array after
            // recycle is not allowed.
            ta.recycle();
        }

        // 读取Android标准的inputType属性（优先于自定义inputType）
        if (attrs != null) {
            // The standard attribute is read into its own array. When both are present, it
            // replaces the custom one: a custom inputType of number together with
            // android:inputType textPassword gives a password field.
            TypedArray taInputType = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
            int androidInputType = taInputType.getInt(0, -1);
            if (androidInputType != -1) {
                inputTypeFromAttr = androidInputType;
            }
            taInputType.recycle();
        }

        // 应用inputType
        if (editText != null) {
            // Applied before setMultiLine, whose single-line branch re-applies the current type to
            // restore password display.
            if (inputTypeFromAttr != -1) {
                editText.setInputType(inputTypeFromAttr);
            }
        }

        // 设置多行限制（必须在inputType设置之后调用，避免被覆盖）
        setMultiLine(multiLine);

        // 设置删除图标点击事件
        if (deleteIcon != null) {
            // Clearing the text fires the TextWatcher below, which hides the icon again.
            deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText != null) {
                        editText.setText("");
                    }
                }
            });
        }

        // 设置EditText文本变化监听
        if (editText != null) {
            // The watcher is attached after any XML text has been set, so that initial text never
            // reaches it. This is why init ends with an explicit updateDeleteIconVisibility call.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, including programmatic setText calls and the clear
                    // click, so the icon follows the content.
                    updateDeleteIconVisibility();
                }
            });
        }

        // 初始化时更新删除图标可见性
        updateDeleteIconVisibility();
    }

    /**
     * 更新删除图标的可见性
     * 当有输入内容时才显示
     */
    private void updateDeleteIconVisibility() {
        if (deleteIcon != null && editText != null) {
            // Whitespace counts as content: text made only of spaces still shows the delete icon.
            String text = editText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                deleteIcon.setVisibility(GONE);
            } else {
                deleteIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置是否支持多行输入
     * @param multiLine true表示支持多行，false表示单行
     */
    public void setMultiLine(boolean multiLine) {
        // In multi-line mode the input type is replaced by TYPE_CLASS_TEXT with the multi-line
        // flag, so a password or number type from XML does not survive.
        this.isMultiLine = multiLine;
        if (editText != null) {
            if (multiLine) {
                // 多行模式：多行文本输入类型
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // 关键：设置setSingleLine(false)才能真正支持多行
                editText.setSingleLine(false);
                // 设置最大行数为无限制
                editText.setMaxLines(Integer.MAX_VALUE);
                // 设置重力为顶部对齐，光标从顶部开始
                editText.setGravity(android.view.Gravity.TOP | android.view.Gravity.START);
            } else {
                editText.setSingleLine(true);
                // 重新应用inputType，恢复密码等类型对应的显示方式
                editText.setInputType(editText.getInputType());
                // Caps the view at one visible line. Longer text scrolls horizontally instead of
                // wrapping.
                editText.setMaxLines(1);
                // 单行模式：垂直居中对齐
                editText.setGravity(android.view.Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * 设置hint文本
     * @param hint hint文本
     */
    public void setHint(CharSequence hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /**
     * 设置hint文本
     * @param resId hint文本资源ID
     */
    public void setHint(int resId) {
        if (editText != null) {
            editText.setHint(resId);
        }
    }

    /**
     * 获取输入的文本
     * @return 输入的文本
     */
    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        // Never returns null. A missing EditText reads as an empty string.
        return "";
    }

    /**
     * 设置文本内容
     * @param text 文本内容
     */
    public void setText(CharSequence text) {
        if (editText != null) {
            editText.setText(text);
            // Refreshes the icon directly after setting the text.
            updateDeleteIconVisibility();
        }
    }

    /**
     * 设置输入类型
     * @param inputType 输入类型，如InputType.TYPE_CLASS_TEXT、InputType.TYPE_TEXT_FLAG_MULTI_LINE等
     */
    public void setInputType(int inputType) {
        if (editText != null) {
            // Replaces the whole type. After setMultiLine(true), the caller must include
            // TYPE_TEXT_FLAG_MULTI_LINE to keep multi-line input.
            editText.setInputType(inputType);
        }
    }

    /**
     * 添加文本变化监听器
     * @param watcher 文本变化监听器
     */
    public void addTextChangedListener(TextWatcher watcher) {
        if (editText != null) {
            // The listener is added to the inner EditText next to the internal watcher. Removing
            // it with removeTextChangedListener leaves the internal one in place.
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * 移除文本变化监听器
     * @param watcher 文本变化监听器
     */
    public void removeTextChangedListener(TextWatcher watcher) {
        if (editText != null) {
            editText.removeTextChangedListener(watcher);
        }
    }

    /**
     * 设置最小高度
     * @param minHeight 最小高度（px）
     */
    public void setMinHeight(int minHeight) {
        if (editText != null) {
            editText.setMinHeight(minHeight);
        }
    }

    /**
     * 设置文本大小
     * @param textSize 文本大小（sp）
     */
    public void setTextSize(float textSize) {
        // Here the value is taken in sp through the EditText's default unit, whereas the XML
        // textSize path applies pixels.
        if (editText != null) {
            editText.setTextSize(textSize);
        }
    }

    /**
     * 设置文本颜色
     * @param color 文本颜色
     */
    public void setTextColor(int color) {
        if (editText != null) {
            editText.setTextColor(color);
        }
    }

    /**
     * 设置hint文本颜色
     * @param color hint文本颜色
     */
    public void setHintTextColor(int color) {
        if (editText != null) {
            editText.setHintTextColor(color);
        }
    }

    /**
     * 设置是否显示删除图标
     * @param show true表示显示，false表示隐藏
     */
    public void setShowDeleteIcon(boolean show) {
        // The override lasts only until the next text change, when updateDeleteIconVisibility
        // decides visibility again from the content.
        if (deleteIcon != null) {
            deleteIcon.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * 获取EditText对象（用于设置其他属性）
     * @return EditText对象
     */
    public EditText getEditText() {
        // May be null if the layout has no et_content.
        return editText;
    }

}
