/*
 * Offers a from/to language pair through two LanguageSpinners, with a button that swaps them. Each
 * language is held as a code ("cn", "ru" or "en"). The spinners map positions to these codes
 * through LanguageSpinner's fixed table. When a pick makes both sides equal, the other side moves
 * to the first code that differs. Every accepted change reaches the listener as the two codes.
 */
package com.alrinex.jfim.trans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrinex.jfim.R;

/**
 * 语言选择器组件，支持换向按钮和下拉选择
 */
public class LanguageSelectorView extends LinearLayout {

    public interface OnLanguageChangeListener {
        void onLanguageChanged(String fromLang, String toLang);
    }

    private LanguageSpinner spinnerFromLang;
    private LanguageSpinner spinnerToLang;
    private ImageView tvTransDirection;

    /**
     * The order of these names must follow LanguageSpinner's code table, since each spinner
     * converts a position to a code by index.
     */
    private String[] languageNames;
    private String fromLang = "cn";
    private String toLang = "ru";
    private OnLanguageChangeListener languageChangeListener;

    public LanguageSelectorView(Context context) {
        super(context);
        init(context);
    }

    public LanguageSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LanguageSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_language_selector, this, true);

        spinnerFromLang = findViewById(R.id.spinner_from_lang);
        spinnerToLang = findViewById(R.id.spinner_to_lang);
        tvTransDirection = findViewById(R.id.tv_trans_direction);

        // 设置语言数据
        languageNames = new String[]{
                getResources().getString(R.string.trans_chinese),    // 中文
                getResources().getString(R.string.trans_ru),    // 俄语
                getResources().getString(R.string.trans_english)       // 英语
        };

        spinnerFromLang.setLanguageData(languageNames);
        spinnerToLang.setLanguageData(languageNames);

        // 设置初始选择
        spinnerFromLang.setLanguageSelection(fromLang);
        spinnerToLang.setLanguageSelection(toLang);

        // 源语言选择监听器
        spinnerFromLang.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                String newFromLang = spinnerFromLang.getSelectedLanguageCode();
                // This guard also absorbs the callback that a programmatic setLanguageSelection
                // can trigger, since the stored code is updated before the spinner moves.
                if (!newFromLang.equals(fromLang)) {
                    fromLang = newFromLang;
                    // 如果选择的源语言与目标语言相同，自动切换目标语言
                    if (fromLang.equals(toLang)) {
                        switchToLangToDifferent();
                    }
                    notifyLanguageChanged();
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        // 目标语言选择监听器
        spinnerToLang.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                String newToLang = spinnerToLang.getSelectedLanguageCode();
                if (!newToLang.equals(toLang)) {
                    toLang = newToLang;
                    // 如果选择的目标语言与源语言相同，自动切换源语言
                    if (fromLang.equals(toLang)) {
                        switchFromLangToDifferent();
                    }
                    notifyLanguageChanged();
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        // 换向按钮监听器
        tvTransDirection.setOnClickListener(v -> {
            switchLanguageDirection();
        });
    }

    /**
     * 切换语言方向
     */
    private void switchLanguageDirection() {
        // 交换语言
        String temp = fromLang;
        // The fields are swapped before the spinners move, so the selection callbacks that follow
        // see equal codes and do nothing. The listener gets exactly one call from here.
        fromLang = toLang;
        toLang = temp;

        // 更新UI
        spinnerFromLang.setLanguageSelection(fromLang);
        spinnerToLang.setLanguageSelection(toLang);

        // 通知监听器
        notifyLanguageChanged();
    }

    /**
     * 当源语言和目标语言相同时，切换目标语言
     */
    private void switchToLangToDifferent() {
        String[] codes = LanguageSpinner.getLanguageCodes();
        for (int i = 0; i < codes.length; i++) {
            // The scan goes in table order and takes the first differing code, so "cn" wins unless
            // it equals fromLang, in which case "ru" is used.
            if (!codes[i].equals(fromLang)) {
                toLang = codes[i];
                spinnerToLang.setLanguageSelection(toLang);
                break;
            }
        }
    }

    /**
     * 当源语言和目标语言相同时，切换源语言
     */
    private void switchFromLangToDifferent() {
        String[] codes = LanguageSpinner.getLanguageCodes();
        for (int i = 0; i < codes.length; i++) {
            if (!codes[i].equals(toLang)) {
                fromLang = codes[i];
                spinnerFromLang.setLanguageSelection(fromLang);
                break;
            }
        }
    }

    /**
     * 通知语言变化
     */
    private void notifyLanguageChanged() {
        if (languageChangeListener != null) {
            languageChangeListener.onLanguageChanged(fromLang, toLang);
        }
    }

    /**
     * 设置源语言
     *
     * @param langCode 语言代码
     */
    public void setFromLanguage(String langCode) {
        // No equality check against toLang is made here, so both sides can end up on the same
        // code. A code missing from the spinner's table is stored as given while the spinner shows
        // its first entry.
        if (langCode != null && !langCode.equals(fromLang)) {
            this.fromLang = langCode;
            spinnerFromLang.setLanguageSelection(langCode);
            notifyLanguageChanged();
        }
    }

    /**
     * 设置目标语言
     *
     * @param langCode 语言代码
     */
    public void setToLanguage(String langCode) {
        if (langCode != null && !langCode.equals(toLang)) {
            this.toLang = langCode;
            spinnerToLang.setLanguageSelection(langCode);
            notifyLanguageChanged();
        }
    }

    /**
     * 设置语言对
     *
     * @param fromLangCode 源语言代码
     * @param toLangCode   目标语言代码
     */
    public void setLanguages(String fromLangCode, String toLangCode) {
        // Both sides are applied before one notification, so a caller changing the pair gets a
        // single callback with the final codes.
        boolean languageChanged = false;

        if (fromLangCode != null && !fromLangCode.equals(fromLang)) {
            this.fromLang = fromLangCode;
            spinnerFromLang.setLanguageSelection(fromLang);
            languageChanged = true;
        }

        if (toLangCode != null && !toLangCode.equals(toLang)) {
            this.toLang = toLangCode;
            spinnerToLang.setLanguageSelection(toLang);
            languageChanged = true;
        }

        if (languageChanged) {
            notifyLanguageChanged();
        }
    }

    /**
     * 获取当前源语言
     *
     * @return 源语言代码
     */
    public String getFromLanguage() {
        return fromLang;
    }

    /**
     * 获取当前目标语言
     *
     * @return 目标语言代码
     */
    public String getToLanguage() {
        return toLang;
    }

    /**
     * 设置语言变化监听器
     *
     * @param listener 监听器
     */
    public void setOnLanguageChangeListener(OnLanguageChangeListener listener) {
        this.languageChangeListener = listener;
    }
}
