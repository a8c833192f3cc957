/*
 * A Spinner that maps its item positions to the fixed codes "cn", "ru" and "en" by index. Callers
 * supply the display names in that same order through setLanguageData, then select and read
 * languages by code. After the first layout the dropdown is offset so it opens below the spinner.
 */
package com.alrinex.jfim.trans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alrinex.jfim.R;

/**
 * 自定义语言选择Spinner，维护语言代码与选项位置的对应
 */
public class LanguageSpinner extends Spinner {

    /**
     * Position i in the adapter stands for LANGUAGE_CODES[i]; the names given to setLanguageData
     * must follow this order.
     */
    private static final String[] LANGUAGE_CODES = {"cn", "ru", "en"};

    public LanguageSpinner(Context context) {
        super(context);
        init(context);
    }

    public LanguageSpinner(Context context, int mode) {
        super(context, mode);
        init(context);
    }

    public LanguageSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LanguageSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LanguageSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        init(context);
    }

    public LanguageSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode) {
        super(context, attrs, defStyleAttr, defStyleRes, mode);
        init(context);
    }

    private void init(Context context) {
        // 当Spinner布局完成后设置下拉位置
        post(new Runnable() {
            @Override
            public void run() {
                int spinnerHeight = getHeight();
                if (spinnerHeight > 0) {
                    setDropDownVerticalOffset(spinnerHeight);
                } else {
                    int defaultOffset = (int) (45 * getResources().getDisplayMetrics().density);
                    setDropDownVerticalOffset(defaultOffset);
                }
            }
        });
    }

    /**
     * 设置语言数据
     *
     * @param languageNames 语言名称数组
     */
    public void setLanguageData(String[] languageNames) {
        // A null or empty array is ignored, and any adapter set before stays in place.
        if (languageNames == null || languageNames.length == 0) {
            return;
        }

        // 创建Adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(),
                R.layout.spinner_language_item,
                languageNames
        );
        adapter.setDropDownViewResource(R.layout.spinner_language_dropdown_item);

        setAdapter(adapter);
    }

    /**
     * 设置当前选中的语言
     *
     * @param languageCode 语言代码
     */
    public void setLanguageSelection(String languageCode) {
        // An unknown code maps to index 0 and selects the first entry; the bound check skips
        // positions the adapter lacks.
        int position = getLanguageIndex(languageCode);
        if (position >= 0 && position < getAdapter().getCount()) {
            setSelection(position);
        }
    }

    /**
     * 获取当前选中的语言代码
     *
     * @return 语言代码
     */
    public String getSelectedLanguageCode() {
        int position = getSelectedItemPosition();
        // When nothing is selected the position is negative, and "cn" is returned as the default.
        if (position >= 0 && position < LANGUAGE_CODES.length) {
            return LANGUAGE_CODES[position];
        }
        return LANGUAGE_CODES[0]; // 默认返回中文
    }

    /**
     * 根据语言代码获取对应的索引
     *
     * @param languageCode 语言代码
     * @return 索引位置
     */
    private int getLanguageIndex(String languageCode) {
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (LANGUAGE_CODES[i].equals(languageCode)) {
                return i;
            }
        }
        return 0; // 默认返回第一个
    }

    /**
     * 获取语言代码数组
     *
     * @return 语言代码数组
     */
    public static String[] getLanguageCodes() {
        // Returns a copy so callers cannot change the shared table.
        return LANGUAGE_CODES.clone();
    }
}
