/*
 * Shows one step of an attribute-selection flow. The index given to newInstance picks a
 * Models.AttributeType from the hosting AttributeActivity, and that step's title, subtitle and
 * attribute list are shown through DynamicAttributeAdapter. Taps are routed by isCustomEntry.
 * Standard items toggle isSelected under the step's maxSelect rule. The custom entry opens an edit
 * dialog, and the confirmed text goes to ApiManager.translateTextNew, whose result is stored in
 * customValueMap. Selection state lives on the attribute objects held by the activity, so the
 * adapter only re-reads them after each notify call.
 */
package com.alrinex.jfim.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class AttributeStepFragment extends Fragment {

    private TextView tvTitle, tvSubtitle;
    private ImageView ivTopIcon;
    private RecyclerView recyclerView;
    private DynamicAttributeAdapter adapter;
    /**
     * Holds the translation subscriptions started by doTranslate; it is cleared in onDestroyView,
     * so a reply that arrives after the view is gone no longer reaches the adapter.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The index is kept in the arguments bundle, so it survives fragment recreation and is read
     * back in onViewCreated to fetch this step's data from the activity.
     */
    public static AttributeStepFragment newInstance(int index) {
        AttributeStepFragment fragment = new AttributeStepFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_step, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tvTitle = view.findViewById(R.id.tv_guide_title);
        tvSubtitle = view.findViewById(R.id.tv_guide_subtitle);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The cast assumes the host is AttributeActivity; a detached fragment gets null here and
        // its view stays unpopulated.
        AttributeActivity activity = (AttributeActivity) getActivity();
        if (activity == null) return;

        int index = getArguments().getInt("index");
        Models.AttributeType stepData = activity.getStepData(index);

        // A missing step leaves the title, subtitle and list empty, and no adapter is created.
        if (stepData == null) return;

        // 设置标题
        tvTitle.setText(stepData.typeInfo.title.getText());
        tvSubtitle.setText(stepData.typeInfo.content.getText());

        // 确保有一个自定义输入项
        ensureCustomEntry(stepData);

        // By this point a missing custom entry has been appended to stepData.attributes, so it
        // appears after the standard items in the list the adapter receives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes stepData.attributes by reference, so the click handlers change the same objects
        // the adapter binds and then only need notify calls.
        adapter = new DynamicAttributeAdapter(getContext(), stepData.attributes, (attribute, position) -> {
            if (attribute.isCustomEntry) {
                handleCustomClick(attribute, position, stepData);
            } else {
                handleStandardClick(attribute, position, stepData);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds one custom-entry attribute, tagged with the step's type id, only when the list has
     * none, so running this again on the same step data never adds a second one.
     */
    private void ensureCustomEntry(Models.AttributeType type) {
        boolean hasCustom = false;
        for (Models.Attribute a : type.attributes) {
            if (a.isCustomEntry) {
                hasCustom = true;
                break;
            }
        }
        if (!hasCustom) {
            Models.Attribute customItem = new Models.Attribute();
            customItem.isCustomEntry = true;
            customItem.type = type.typeInfo.id;
            type.attributes.add(customItem);
        }
    }

    // 处理普通项点击
    private void handleStandardClick(Models.Attribute attribute, int position, Models.AttributeType type) {
        // A selected item is always deselected. With maxSelect 1 the tap acts as a radio choice.
        // With maxSelect above 1, a new selection is refused with a toast once the count reaches
        // the limit. A maxSelect of 0 or below sets no limit. Example: maxSelect 3 with 3 already
        // selected shows tag_max_selector and changes nothing.
        int maxSelect = type.typeInfo.maxSelect;
        if (attribute.isSelected) {
            attribute.isSelected = false;
        } else {
            // Clearing every item also unselects the custom entry, and several rows change at
            // once, hence the full refresh instead of notifyItemChanged.
            if (maxSelect == 1) {
                for (Models.Attribute a : type.attributes) a.isSelected = false;
                attribute.isSelected = true;
                adapter.notifyDataSetChanged();
                return;
            } else if (maxSelect > 1) {
                // getSelectedCount includes a selected custom entry, so it takes up one of the
                // maxSelect slots.
                int count = getSelectedCount(type);
                if (count >= maxSelect) {
                    String text = getContext().getResources().getString(R.string.tag_max_selector, maxSelect);
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            attribute.isSelected = true;
        }
        adapter.notifyItemChanged(position);
    }

    // 处理自定义项点击 (弹出编辑弹窗)
    private void handleCustomClick(Models.Attribute attribute, int position, Models.AttributeType type) {
        // 1. 拦截多选限制 (如果当前未选中且已满)
        if (!attribute.isSelected && exceedMultiSelectLimit(type)) {
            // Opening the editor for an unselected custom entry is blocked when the list is
            // already full; exceedMultiSelectLimit has already shown the toast.
            return;
        }

        // The dialog is prefilled with the stored display text only when the entry is selected;
        // otherwise it starts empty and is titled as an add rather than an edit.
        String currentContent = "";
        if (attribute.isSelected && attribute.customValueMap != null) {
            currentContent = attribute.getDisplayText();
        }

        if (getContext() == null) return;

        // 2. 加载自定义布局
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_attribute_edit, null, false);

        // 初始化视图
        TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
        EditText etInput = dialogView.findViewById(R.id.et_custom_input);
        TextView btnCancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView btnConfirm = dialogView.findViewById(R.id.tv_dialog_confirm);

        // 3. 设置内容
        tvTitle.setText(getString(currentContent.isEmpty() ? R.string.add_custom : R.string.edit_custom));
        etInput.setText(currentContent);
        if (!currentContent.isEmpty()) {
            // Puts the cursor after the prefilled text so the user can keep typing.
            etInput.setSelection(currentContent.length());
        }

        // 4. 创建并显示原生 AlertDialog
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setView(dialogView);
        alertDialog.setCanceledOnTouchOutside(true);

        // 按钮逻辑
        btnCancel.setOnClickListener(v -> alertDialog.dismiss());

        // Effectively final copy, so the confirm lambda can compare against the text shown when
        // the dialog opened.
        String finalContent = currentContent;
        btnConfirm.setOnClickListener(v -> {
            // Input is trimmed. Empty input clears the custom value and selection. Text equal to
            // the opening content just closes the dialog. Changed text is checked against the
            // limit again, because other rows may have been selected meanwhile, and is then
            // translated.
            String input = etInput.getText().toString().trim();
            if (input.isEmpty()) {
                // 【清空逻辑】：输入为空，移除该项数据
                removeItem(attribute, position);
            } else {
                // 【非空逻辑】：
                // 1. 如果内容改变了
                if (!input.equals(finalContent)) {
                    // 再次校验限制 (防止未选中情况下超限)
                    if (!attribute.isSelected && exceedMultiSelectLimit(type)) {
                        return; // 已经Toast提示过了，拦截提交
                    }
                    // The translation runs asynchronously; the dialog closes right away and the
                    // row changes only when doTranslate receives its result.
                    doTranslate(input, attribute, position, type);
                }
            }
            alertDialog.dismiss();
        });

        // 显示弹窗
        alertDialog.show();

        // 设置 Window 样式 (配合 dialog_custom_attribute_edit.xml)
        if (alertDialog.getWindow() != null) {
            // The transparent window background lets the layout's own background show. The width
            // is 90% of the screen, so a 1080 px wide display gives 972 px.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
            alertDialog.getWindow().setLayout((int)(metrics.widthPixels * 0.9f), LinearLayout.LayoutParams.WRAP_CONTENT);
            // Keeps the soft keyboard open for as long as the dialog window has focus.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // 输入框获取焦点并弹出软键盘
        etInput.requestFocus();
        // Posting delays the keyboard request until the input is attached and laid out; the
        // context check covers a fragment that was detached before the runnable ran.
        etInput.post(() -> {
            // 检查 Context 是否为空，防止 "Null.getSystemService" 崩溃
            Context ctx = getContext();
            if (ctx == null) return;
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Shows a progress dialog while translating. On success the returned map becomes the custom
     * value and the entry is selected. With maxSelect 1, every other item is cleared, matching the
     * radio behaviour in handleStandardClick. On failure, the throwable's message is shown in a
     * toast.
     */
    private void doTranslate(String content, Models.Attribute attribute, int position, Models.AttributeType type) {
        ProgressDialog pd = new ProgressDialog(getContext());
        pd.show();

        disposables.add(ApiManager.translateTextNew(content)
                .doFinally(pd::dismiss)
                .subscribe(map -> {
                    pd.dismiss();
                    attribute.customValueMap = map;
                    attribute.isSelected = true;

                    if (type.typeInfo.maxSelect == 1) {
                        for (Models.Attribute a : type.attributes) {
                            if (a != attribute) a.isSelected = false;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                }, err -> {
                    pd.dismiss();
                    Toast.makeText(getContext(), "Error: " + err.getMessage(), Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Clears the custom value and selection in place; the entry stays in the list, so its row goes
     * back to the add prompt.
     */
    private void removeItem(Models.Attribute attribute, int position) {
        attribute.customValueMap = null;
        attribute.isSelected = false;
        adapter.notifyItemChanged(position);
    }

    private int getSelectedCount(Models.AttributeType type) {
        int count = 0;
        for (Models.Attribute a : type.attributes) if (a.isSelected) count++;
        return count;
    }

    /**
     * Shows the limit toast and returns true only when maxSelect is above 1 and the selected count
     * has reached it. maxSelect 1 is never reported as exceeded, because a new choice replaces the
     * old one. With no context it reports no overflow.
     */
    private boolean exceedMultiSelectLimit(Models.AttributeType type) {
        Context ctx = getContext();
        if (ctx == null) return false;

        int maxSelect = type.typeInfo.maxSelect;
        if (maxSelect > 1) {
            if (getSelectedCount(type) >= maxSelect) {
                String text = ctx.getResources().getString(R.string.tag_max_selector, maxSelect);
                Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the pending translations but keeps the container usable, since the same
        // fragment instance can create a new view later.
        disposables.clear();
    }
}
