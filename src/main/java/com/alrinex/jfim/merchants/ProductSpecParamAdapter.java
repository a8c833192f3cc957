/*
 * Binds a list of product spec key/value pairs to editable rows and writes each edit back into the
 * spec's multilingual text for the current UI language only. The language is reduced once, at
 * construction, to zh, en or ru. Rows display that language's text with a fallback to the others,
 * and typing replaces just that language's field. Edits change the ProductSpec objects in place,
 * every keystroke calls onChanged, and removal only reports a position to the listener.
 */
package com.alrinex.jfim.merchants;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.ProductSpec;
import com.alrinex.jfim.userdetail.model.I18nText;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecParamAdapter extends RecyclerView.Adapter<ProductSpecParamAdapter.ViewHolder> {
    public interface OnSpecActionListener {
        void onChanged();
        void onRemove(int position);
    }

    private final List<ProductSpec> specs = new ArrayList<>();
    private final OnSpecActionListener listener;
    private final String currentLanguage;

    public ProductSpecParamAdapter(OnSpecActionListener listener) {
        this.listener = listener;
        currentLanguage = normalizeLanguage(TUIThemeManager.getInstance().getNowLanguage());
    }

    /**
     * Copies the references, not the specs, so edits made in the rows show up in the caller's
     * objects; null leaves the list empty.
     */
    public void setSpecs(List<ProductSpec> data) {
        specs.clear();
        if (data != null) {
            specs.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ProductSpec> getSpecs() {
        return specs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_spec_param, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductSpec spec = specs.get(position);
        // Old watchers are removed before setText, so refilling a recycled row neither writes into
        // the spec it showed before nor fires onChanged.
        holder.etKey.removeTextChangedListener(holder.keyWatcher);
        holder.etValue.removeTextChangedListener(holder.valueWatcher);
        holder.etKey.setText(getCurrentLanguageText(spec.getKey()));
        holder.etValue.setText(getCurrentLanguageText(spec.getVal()));
        // New watchers capture this row's spec, so later typing updates it.
        holder.keyWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCurrentLanguageText(spec.getKey(), s.toString());
                if (listener != null) {
                    listener.onChanged();
                }
            }
        };
        holder.valueWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCurrentLanguageText(spec.getVal(), s.toString());
                if (listener != null) {
                    listener.onChanged();
                }
            }
        };
        holder.etKey.addTextChangedListener(holder.keyWatcher);
        holder.etValue.addTextChangedListener(holder.valueWatcher);
        holder.ivRemove.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time because the bound position can shift after
                // earlier removals.
                listener.onRemove(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return specs.size();
    }

    /**
     * Tries the current language first, then cn, en, ru; e.g. with language ru and only en filled,
     * the en text is shown, and typing then fills ru and leaves en untouched.
     */
    private String getCurrentLanguageText(I18nText text) {
        if (text == null) {
            return "";
        }
        if ("zh".equals(currentLanguage) && !TextUtils.isEmpty(text.getCn())) {
            return text.getCn();
        }
        if ("en".equals(currentLanguage) && !TextUtils.isEmpty(text.getEn())) {
            return text.getEn();
        }
        if ("ru".equals(currentLanguage) && !TextUtils.isEmpty(text.getRu())) {
            return text.getRu();
        }
        if (!TextUtils.isEmpty(text.getCn())) {
            return text.getCn();
        }
        if (!TextUtils.isEmpty(text.getEn())) {
            return text.getEn();
        }
        return text.getRu() == null ? "" : text.getRu();
    }

    private void updateCurrentLanguageText(I18nText text, String value) {
        if (text == null) {
            return;
        }
        // Only one field changes; the other languages keep their values.
        if ("zh".equals(currentLanguage)) {
            text.setCn(value);
        } else if ("en".equals(currentLanguage)) {
            text.setEn(value);
        } else if ("ru".equals(currentLanguage)) {
            text.setRu(value);
        }
    }

    /**
     * Prefix match on the lowercased tag: "en_US" gives en, "ru-RU" gives ru, and an empty or any
     * other tag such as "fr" gives zh.
     */
    private String normalizeLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return "zh";
        }
        String lang = language.toLowerCase();
        if (lang.startsWith("ru")) {
            return "ru";
        }
        if (lang.startsWith("en")) {
            return "en";
        }
        return "zh";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        EditText etKey;
        EditText etValue;
        ImageView ivRemove;
        TextWatcher keyWatcher;
        TextWatcher valueWatcher;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            etKey = itemView.findViewById(R.id.et_spec_key);
            etValue = itemView.findViewById(R.id.et_spec_value);
            ivRemove = itemView.findViewById(R.id.iv_remove);
        }
    }

    /**
     * Leaves the before and after callbacks empty, so the row watchers only override
     * onTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
