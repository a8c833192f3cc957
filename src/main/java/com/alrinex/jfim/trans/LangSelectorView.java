/*
 * A two-sided language picker: the left side holds the source language and may be "auto", and the
 * right side holds the target language. Both sides store LanguageModel entries from the list
 * passed to init. Each change, whether from a swap, a bottom-sheet pick or init, goes through
 * normalizeLanguages and then refreshUI before the listener is told. normalizeLanguages keeps the
 * right side off "auto" and keeps the two codes apart where the list allows. init should run first
 * so that languages holds the full list that the pickers and the normalization draw from.
 */
package com.alrinex.jfim.trans;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;

public class LangSelectorView extends ConstraintLayout {

    /**
     * The full list, possibly including an "auto" entry; the left picker shows all of it, and the
     * right picker shows it without "auto".
     */
    private List<LanguageModel> languages = new ArrayList<>();
    /**
     * Source side; it is the only side allowed to settle on "auto" after normalization, unless the
     * list offers nothing else.
     */
    private LanguageModel leftLang;
    private LanguageModel rightLang;
    private TextView tvLeft, tvRight;
    private OnLanguageChangedListener listener;

    public interface OnLanguageChangedListener {
        void onLanguageChanged(LanguageModel left, LanguageModel right);
    }

    /**
     * Click handlers are wired once here; nothing shows on the two labels until init or a pick
     * calls refreshUI.
     */
    public LangSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_lang_selector, this);

        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);

        findViewById(R.id.ivSwap).setOnClickListener(v -> swap());
        findViewById(R.id.btnLeft).setOnClickListener(v -> showDialog(true));
        findViewById(R.id.btnRight).setOnClickListener(v -> showDialog(false));
    }

    /**
     * A swap can move "auto" to the right side; normalizeLanguages then replaces it, e.g.
     * left=auto, right=en becomes left=en, right=the first non-auto entry not coded en. The
     * listener fires on every swap, even when the result equals the old pair.
     */
    private void swap() {
        LanguageModel tempSwap = leftLang;
        leftLang = rightLang;
        rightLang = tempSwap;
        normalizeLanguages();
        refreshUI();

        if (listener != null) listener.onLanguageChanged(leftLang, rightLang);
    }

    /**
     * Builds a new bottom sheet each time; the adapter highlights the current language of the side
     * being edited.
     */
    private void showDialog(boolean isLeft) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_language_picker, null);
        RecyclerView rv = view.findViewById(R.id.rvLanguages);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        List<LanguageModel> pickerList = isLeft ? languages : languagesWithoutAuto();

        // For the right side, a missing or "auto" value is shown as the candidate normalization
        // would choose, so the highlight matches what would be applied.
        LanguageModel current = isLeft ? leftLang : rightLang;
        if (!isLeft && (current == null || isAuto(current))) {
            current = pickRightCandidate(leftLang);
        }
        if (isLeft && current == null && !pickerList.isEmpty()) {
            current = pickerList.get(0);
        }
        if (!isLeft && current == null && !pickerList.isEmpty()) {
            current = pickerList.get(0);
        }

        LanguageAdapter adapter = new LanguageAdapter(pickerList, current);
        adapter.setOnItemActionListener(new LanguageAdapter.OnItemActionListener() {
            @Override
            public void onLanguageSelected(LanguageModel model) {
                if (isLeft) {
                    leftLang = model;
                } else {
                    rightLang = model;
                }
                normalizeLanguages();
                refreshUI();
                if (listener != null) {
                    listener.onLanguageChanged(leftLang, rightLang);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        rv.setAdapter(adapter);
        dialog.setContentView(view);
        // The sheet's height is known only once it is shown, so the transparent background and the
        // full-height peek are applied here; the peek lets the sheet open at its whole height.
        dialog.setOnShowListener(d -> {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight(), true);
            }
        });
        dialog.show();
    }

    private List<LanguageModel> languagesWithoutAuto() {
        List<LanguageModel> res = new ArrayList<>();
        for (LanguageModel m : languages) {
            if (!isAuto(m)) res.add(m);
        }
        return res;
    }

    private void refreshUI() {
        // A null side keeps whatever text its label showed before.
        if (leftLang != null) tvLeft.setText(leftLang.name);
        if (rightLang != null) tvRight.setText(rightLang.name);
    }

    private static boolean isAuto(LanguageModel m) {
        return m != null && "auto".equals(m.code);
    }

    private static boolean codesEqual(LanguageModel a, LanguageModel b) {
        return a != null && b != null && a.code.equals(b.code);
    }

    /** 按 code 在列表中查找对应的 model */
    private LanguageModel findModelByCode(String code) {
        if (code == null) return null;
        for (LanguageModel m : languages) {
            if (code.equals(m.code)) return m;
        }
        return null;
    }

    /**
     * Maps an outside model to the instance in languages with the same code, or returns the model
     * itself when no entry matches.
     */
    private LanguageModel canonicalize(LanguageModel m) {
        if (m == null) return null;
        LanguageModel found = findModelByCode(m.code);
        return found != null ? found : m;
    }

    /**
     * The first non-auto entry whose code differs from source; failing that, the first non-auto
     * entry even if it repeats source; null if the list holds only "auto" or nothing. Example:
     * [auto, zh, en] with source zh gives en.
     */
    private LanguageModel pickRightCandidate(LanguageModel source) {
        for (LanguageModel m : languages) {
            if (isAuto(m)) continue;
            if (source != null && source.code.equals(m.code)) continue;
            return m;
        }
        for (LanguageModel m : languages) {
            if (!isAuto(m)) return m;
        }
        return null;
    }

    /** 选取与 current 不同码的语言，优先非 auto */
    private LanguageModel pickSourceDistinctFrom(LanguageModel current) {
        if (current == null) return null;
        for (LanguageModel m : languages) {
            if (isAuto(m)) continue;
            if (current.code.equals(m.code)) continue;
            return canonicalize(m);
        }
        for (LanguageModel m : languages) {
            if (current.code.equals(m.code)) continue;
            return canonicalize(m);
        }
        return null;
    }

    /**
     * 修正左右语言：右侧尽量不为 auto，两侧尽量不同码；返回左右语言是否有变化。
     */
    private boolean normalizeLanguages() {
        // With an empty list nothing is corrected and false is returned, leaving the pair
        // untouched.
        if (languages == null || languages.isEmpty()) return false;

        LanguageModel beforeLeft = leftLang;
        LanguageModel beforeRight = rightLang;

        leftLang = canonicalize(leftLang);
        rightLang = canonicalize(rightLang);

        // The right side must be a concrete language; if no non-auto entry exists it becomes null.
        if (rightLang != null && isAuto(rightLang)) {
            rightLang = pickRightCandidate(leftLang);
        }
        if (rightLang == null) {
            rightLang = pickRightCandidate(leftLang);
        }

        // First attempt at equal codes: left turns to "auto" if the list has it, e.g. en/en
        // becomes auto/en. Otherwise left moves to another code, and if none exists the right side
        // moves instead.
        if (leftLang != null && rightLang != null && codesEqual(leftLang, rightLang)) {
            LanguageModel auto = findModelByCode("auto");
            if (auto != null && !isAuto(leftLang)) {
                leftLang = auto;
            } else {
                LanguageModel fixedRight = rightLang;
                leftLang = pickSourceDistinctFrom(fixedRight);
                if (leftLang == null || codesEqual(leftLang, fixedRight)) {
                    rightLang = pickRightCandidate(fixedRight);
                }
            }
        }

        // Second attempt, reached when the first still left equal codes; here the right side is
        // rescanned directly for a non-auto code different from left (or from the fixed right when
        // left is null).
        if (leftLang != null && rightLang != null && codesEqual(leftLang, rightLang)) {
            LanguageModel auto = findModelByCode("auto");
            if (auto != null && !isAuto(leftLang)) {
                leftLang = auto;
            } else {
                LanguageModel fixedRight = rightLang;
                leftLang = pickSourceDistinctFrom(fixedRight);
                if (leftLang == null || codesEqual(leftLang, fixedRight)) {
                    for (LanguageModel m : languages) {
                        if (!isAuto(m) && !codesEqual(leftLang != null ? leftLang : fixedRight, m)) {
                            rightLang = m;
                            break;
                        }
                    }
                }
            }
        }

        // Last resort: right takes any entry with a different code, even "auto".
        if (leftLang != null && rightLang != null && codesEqual(leftLang, rightLang)) {
            for (LanguageModel m : languages) {
                if (codesEqual(leftLang, m)) continue;
                rightLang = m;
                break;
            }
        }

        // Compared by code, so swapping in the canonical instance of the same language does not
        // count as a change.
        return !samePair(beforeLeft, beforeRight, leftLang, rightLang);
    }

    private static boolean samePair(LanguageModel a1, LanguageModel b1, LanguageModel a2, LanguageModel b2) {
        return (a1 == null ? a2 == null : codesEqual(a1, a2))
                && (b1 == null ? b2 == null : codesEqual(b1, b2));
    }

    /**
     * A null list becomes empty. The listener is called only when normalization changed the given
     * pair, so a caller passing a valid pair gets no echo.
     */
    public void init(List<LanguageModel> list, LanguageModel left, LanguageModel right, OnLanguageChangedListener l) {
        this.languages = list == null ? new ArrayList<>() : list;
        this.leftLang = left;
        this.rightLang = right;
        this.listener = l;
        boolean corrected = normalizeLanguages();
        refreshUI();
        if (corrected && listener != null) {
            listener.onLanguageChanged(leftLang, rightLang);
        }
    }
}
