/*
 * A TextView that shows a Chinese text and a Russian text together and toggles between a collapsed
 * form and a full form. setContent stores both texts and resets to collapsed, and updateContent
 * rebuilds a SpannableString through buildMergedContent. In collapsed form, getFirstNLines cuts
 * each text to a fixed number of pixel-measured lines and ends the cut text with an ellipsis. A
 * clickable "全文"/"收起" suffix flips isExpanded and rebuilds. Touches go to both a GestureDetector
 * and the normal TextView handling: a tap on a ClickableSpan runs that span, and any other tap
 * goes to the item listener.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alrinex.jfim.R;

/**
 * 自定义可展开/收起的文本 View：中俄文合并展示，收起时默认展示两行，右侧显示可点击的「全文」/「收起」。
 * 通过 {@link #setContent(String, String)} 设置中文与俄文内容。
 */
public class MergedExpandableTextView extends AppCompatTextView {

    private static final String TAG = "MergedExpandableTextView";
    
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 2;
    // 预留边距用于估算宽度，避免预览时 getWidth() 为 0
    private static final int ESTIMATED_MARGIN_DP = 56;
    // 安全边距，避免 breakText 边界问题导致最后一个字符/标点换行
    private static final int SAFETY_MARGIN = 10;
    
    private String contentCn;
    private String contentRu;
    private boolean isExpanded = false;
    private int maxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
    private GestureDetector gestureDetector;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public MergedExpandableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public MergedExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MergedExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // 读取自定义属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MergedExpandableTextView);
            // The styled attribute overrides the default of 2; values below 1 are clamped just
            // after.
            maxCollapsedLines = typedArray.getInt(R.styleable.MergedExpandableTextView_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
            typedArray.recycle();
        }
        
        // 允许最小行数为1
        if (maxCollapsedLines < 1) {
            maxCollapsedLines = 1;
        }
        // 允许 Span 点击
        setMovementMethod(LinkMovementMethod.getInstance());
        // 初始不限制行数，由 updateContent 控制
        setMaxLines(Integer.MAX_VALUE);
        // 允许长按选择文本
        setLongClickable(true);
        setTextIsSelectable(true);
        
        // 初始化手势检测器，用于区分点击 ClickableSpan 和点击 Item 空白处
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 检查点击位置是否在 ClickableSpan 上
                ClickableSpan clickedSpan = findClickableSpan(e);
                if (clickedSpan != null) {
                    // 点击的是 ClickableSpan，执行 span 的点击事件
                    clickedSpan.onClick(MergedExpandableTextView.this);
                    return true;
                } else {
                    // 点击的不是 ClickableSpan，触发 Item 点击事件
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick();
                        return true;
                    }
                }
                return false;
            }
            
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector report the gesture as handled and
                // keeps the sequence going through to onSingleTapUp.
                return true;
            }
        });
    }
    
    /**
     * 检查点击位置是否在 ClickableSpan 上
     */
    private boolean isClickOnClickableSpan(MotionEvent event) {
        return findClickableSpan(event) != null;
    }
    
    /**
     * 查找点击位置上的 ClickableSpan，返回找到的 span，如果没有则返回 null
     */
    private ClickableSpan findClickableSpan(MotionEvent event) {
        CharSequence text = getText();
        if (!(text instanceof Spanned)) {
            return null;
        }
        
        Spanned spanned = (Spanned) text;
        
        // 获取触摸位置对应的文本偏移
        int x = (int) event.getX();
        int y = (int) event.getY();
        
        // 调整坐标到文本区域
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();
        x += getScrollX();
        y += getScrollY();
        
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        
        // 检查该位置是否在行范围内
        float left = layout.getLineLeft(line);
        float right = layout.getLineRight(line);
        // getOffsetForHorizontal snaps to the nearest character even past the line end, so this
        // bound check stops a tap in the empty space right of a short line from hitting the suffix
        // span at its end.
        if (x < left || x > right) {
            return null;
        }
        
        // 检查该位置是否有 ClickableSpan
        ClickableSpan[] spans = spanned.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    /**
     * 设置中文与俄文原文内容，由本 View 负责合并展示与展开/收起逻辑。
     * 由本 View 的 visibility 控制显隐。
     *
     * @param contentCn 中文内容，可为 null 或空
     * @param contentRu 俄文内容，可为 null 或空
     */
    public void setContent(String contentCn, String contentRu) {
        this.contentCn = contentCn;
        this.contentRu = contentRu;
        // New content always starts collapsed, whatever state the previous content was in.
        this.isExpanded = false; // 重置为收起状态
        updateContent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 同时处理手势检测和正常的文本选择、Span 点击等功能
        boolean handled = gestureDetector.onTouchEvent(event);
        // super is called even when the detector handled the event, so text selection and the
        // movement method still receive every event.
        boolean superHandled = super.onTouchEvent(event);
        // 如果 TextView 或手势检测器处理了事件，返回 true
        return handled || superHandled;
    }

    /**
     * 获取最佳可用宽度（像素）。优先用控件实际宽度，若为 0 则回退到屏幕宽度估算，
     * 保证布局预览和未完成测量时能正常拼接「全文」/「收起」。
     */
    private int getBestAvailableWidth() {
        int w = getWidth();
        int paddingH = getPaddingLeft() + getPaddingRight();
        if (w > 0) {
            return w - paddingH - SAFETY_MARGIN;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels - (int) (ESTIMATED_MARGIN_DP * dm.density) - paddingH - SAFETY_MARGIN;
    }

    /**
     * 根据展开状态刷新文本并拼接「全文」/ 「收起」的 Span。
     * 为避免预览时 getWidth()=0 导致拼接失败，在宽度不可用时使用估算宽度。
     */
    private void updateContent() {
        // Both texts empty hides the view and leaves the previous text in place; any non-empty
        // text makes the view visible again.
        if (TextUtils.isEmpty(contentCn) && TextUtils.isEmpty(contentRu)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int width = getBestAvailableWidth();
        if (width <= 0) {
            // Fallback when padding and margins exceed the available width, so breakText always
            // gets a positive width.
            width = 500;
        }

        SpannableString spannable = buildMergedContent(
                contentCn,
                contentRu,
                isExpanded,
                this,
                width,
                maxCollapsedLines,
                () -> {
                    // The toggle flips state and rebuilds through updateContent, so the next build
                    // uses the current width and maxCollapsedLines.
                    isExpanded = !isExpanded;
                    updateContent();
                }
        );
        setText(spannable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度变化时重新计算拼接（如从预览态进入真实布局）
        if (w > 0 && w != oldw) {
            updateContent();
        }
    }

    /**
     * 将文本中的换行符替换为空格，便于按像素宽度截取
     *
     * @param text 待处理的文本
     * @return 替换换行符后的文本
     */
    private static String removeNewlines(String text) {
        // Each line break becomes one space, so "\r\n" turns into two spaces; this keeps breakText
        // working on one continuous run.
        return TextUtils.isEmpty(text) ? "" : text.replace("\n", " ").replace("\r", " ");
    }

    /**
     * 根据 TextView 的 Paint 和宽度，按像素宽度截取前 N 行文本。
     * 先替换所有换行符；如果无法容纳完整 N 行，在最后一行末尾添加省略号。
     */
    private static String getFirstNLines(String text, TextView textView, int width, boolean hasAllCn, int maxLines) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        
        // 先替换所有换行符，按 TextView 本身宽度拼接成多行字符串
        String textWithoutNewlines = removeNewlines(text);
        if (TextUtils.isEmpty(textWithoutNewlines)) {
            return "";
        }
        
        // 按maxCollapsedLines行数来截取
        int maxLinesToDisplay = maxLines < 1 ? 1 : maxLines;
        TextPaint paint = textView.getPaint();
        
        // 手动截取指定行数，确保按 TextView 的宽度进行拼接
        String[] lineArray = new String[maxLinesToDisplay];
        int lineCount = 0;
        String remainingText = textWithoutNewlines;
        boolean allTextUsed = false;
        
        // 按 TextView 的宽度逐行截取指定行数
        for (int i = 0; i < maxLinesToDisplay; i++) {
            // 使用 breakText 按 TextView 的宽度截取一行
            int len = paint.breakText(remainingText, true, width, null);
            
            if (len >= remainingText.length()) {
                // 当前行可以容纳所有剩余文本
                lineArray[i] = remainingText;
                lineCount = i + 1;
                allTextUsed = true;
                break;
            } else {
                // 当前行无法容纳所有文本，截取这一行
                lineArray[i] = remainingText.substring(0, len);
                remainingText = remainingText.substring(len);
                lineCount = i + 1;
            }
        }
        
        // 检查是否能容纳指定行数的完整文本
        String mergedText = "";
        // True when text still remains after the last allowed line; only this case gets an
        // ellipsis.
        boolean canFitAllNLines = !allTextUsed && !TextUtils.isEmpty(remainingText);
        
        if (canFitAllNLines) {
            // 无法容纳指定行数的完整文本，在最后一行末尾添加省略号
            int suffixWidth = hasAllCn ? (int) Math.ceil(paint.measureText(" 全文")) : 0;
            float ellipsisWidth = paint.measureText("...");
            
            // 重新构建N行文本，在最后一行末尾添加省略号
            StringBuilder contentBuilder = new StringBuilder();
            String remainingTextToProcess = textWithoutNewlines;
            
            // 重新处理每一行，按 TextView 的宽度拼接
            for (int i = 0; i < maxLinesToDisplay; i++) {
                if (i > 0) {
                    contentBuilder.append("\n");
                }
                
                if (i == maxLinesToDisplay - 1) {
                    // 最后一行，添加省略号
                    // 计算最后一行可用的文本宽度（减去省略号和全文的宽度）
                    float availableWidth = width - ellipsisWidth - suffixWidth;
                    // Very narrow widths can leave nothing after the ellipsis and suffix; clamping
                    // keeps the last line as just "...".
                    if (availableWidth < 0) {
                        availableWidth = 0;
                    }
                    
                    // 从这一行可用的文本宽度中截取字符
                    int charsToUse = paint.breakText(remainingTextToProcess, true, availableWidth, null);
                    // 确保不超过剩余文本长度
                    if (charsToUse > remainingTextToProcess.length()) {
                        charsToUse = remainingTextToProcess.length();
                    }
                    contentBuilder.append(remainingTextToProcess, 0, charsToUse);
                    contentBuilder.append("...");
                } else {
                    // 非最后一行，按 TextView 的宽度截取
                    int len = paint.breakText(remainingTextToProcess, true, width, null);
                    contentBuilder.append(remainingTextToProcess, 0, len);
                    remainingTextToProcess = remainingTextToProcess.substring(len);
                }
            }
            mergedText = contentBuilder.toString();
        } else {
            // 能完全容纳N行文本，直接拼接，不添加省略号
            StringBuilder contentBuilder = new StringBuilder();
            for (int i = 0; i < lineCount; i++) {
                if (i > 0) {
                    contentBuilder.append("\n");
                }
                contentBuilder.append(lineArray[i]);
            }
            mergedText = contentBuilder.toString();
        }

        return mergedText;
    }

    /**
     * 构建合并文本（处理按行合并）。
     * 展开时：中文完整 + 换行 + 俄文完整 +「收起」；不展开时：按像素分别取中文、俄文前 N 行，有被截断内容时追加「全文」。
     */
    private static SpannableString buildMergedContent(
            String contentCn,
            String contentRu,
            boolean isExpanded,
            TextView contentView,
            int width,
            int maxCollapsedLines,
            Runnable onToggleListener
    ) {
        // 处理空值情况
        String safeContentCn = TextUtils.isEmpty(contentCn) ? "" : contentCn;
        String safeContentRu = TextUtils.isEmpty(contentRu) ? "" : contentRu;

        String mergedText;
        boolean hasFullTextButton;

        if (isExpanded) {
            // 展开状态：中文完整 + 换行 + 俄文完整，始终显示「收起」
            if (TextUtils.isEmpty(safeContentCn)) {
                mergedText = safeContentRu;
            } else if (TextUtils.isEmpty(safeContentRu)) {
                mergedText = safeContentCn;
            } else {
                mergedText = safeContentCn + "\n" + safeContentRu;
            }
            hasFullTextButton = true;
        } else {
            // 折叠状态：按最大行数来截取
            // 俄文为空时「全文」紧跟中文，中文最后一行需预留其宽度
            boolean cnReserveSuffix = TextUtils.isEmpty(safeContentRu);
            // 俄文非空时「全文」紧跟俄文，俄文最后一行需预留其宽度
            boolean ruReserveSuffix = !TextUtils.isEmpty(safeContentRu);
            
            // 获取截取后的文本
            String truncatedCn = TextUtils.isEmpty(safeContentCn) ? "" : 
                getFirstNLines(safeContentCn, contentView, width, cnReserveSuffix, maxCollapsedLines);
            String truncatedRu = TextUtils.isEmpty(safeContentRu) ? "" : 
                getFirstNLines(safeContentRu, contentView, width, ruReserveSuffix, maxCollapsedLines);
            
            // 合并截取后的文本
            if (TextUtils.isEmpty(truncatedCn)) {
                mergedText = truncatedRu;
            } else if (TextUtils.isEmpty(truncatedRu)) {
                mergedText = truncatedCn;
            } else {
                mergedText = truncatedCn + "\n" + truncatedRu;
            }
            
            // 判断是否有全文（按文本判断，只有截取后的显示文本与原文不同时才显示全文）
            // 注意：需要先替换换行符，因为 getFirstNLines 会替换换行符后再截取
            String safeContentCnWithoutNewlines = removeNewlines(safeContentCn);
            String safeContentRuWithoutNewlines = removeNewlines(safeContentRu);
            // 只移除换行符，不移除省略号或其他标点符号
            String truncatedCnForCompare = truncatedCn.replace("\n", "");
            String truncatedRuForCompare = truncatedRu.replace("\n", "");
            // A part counts as cut when its shown text differs from the source after newline
            // removal. Example: 120 source chars shown as 80 chars plus "..." differ, so
            // 全文 is added.
            hasFullTextButton = !safeContentCnWithoutNewlines.equals(truncatedCnForCompare) || 
                               !safeContentRuWithoutNewlines.equals(truncatedRuForCompare);
        }

        // Nothing to show and no suffix gives an empty text and no span.
        if (TextUtils.isEmpty(mergedText) && !hasFullTextButton) {
            return new SpannableString("");
        }

        String suffix = isExpanded ? "收起" : "全文";
        String displayText = mergedText + (hasFullTextButton ? " " + suffix : "");

        SpannableString spannable = new SpannableString(displayText);

        if (hasFullTextButton) {
            // The span starts after the single separating space, so only the 收起/全文 word is
            // clickable.
            int start = mergedText.length() + 1;
            int end = displayText.length();
            if (start < end) {
                int color = ContextCompat.getColor(contentView.getContext(), R.color.test_blue);
                spannable.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (onToggleListener != null) {
                                    onToggleListener.run();
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // The fixed color replaces the default link color, and the
                                // underline is turned off.
                                ds.setColor(color);
                                ds.setUnderlineText(false);
                            }
                        },
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
    
    /**
     * 获取最大折叠行数
     */
    public int getMaxCollapsedLines() {
        return maxCollapsedLines;
    }
    
    /**
     * 设置最大折叠行数
     * 
     * @param maxCollapsedLines 最大折叠行数，最小为1
     */
    public void setMaxCollapsedLines(int maxCollapsedLines) {
        this.maxCollapsedLines = maxCollapsedLines < 1 ? 1 : maxCollapsedLines;
    }
    
    /**
     * 设置Item点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
