/*
 * Renders text that collapses to a fixed number of lines with a tappable expand label appended,
 * and shows the whole text with a collapse label once expanded. setContent stores the text and
 * resets the view to collapsed. updateContent then builds the expanded text at once, or, when
 * collapsed, posts work that runs after layout and truncates through getCollapsedText, which
 * measures each line with the paint. buildSpannableWithToggle attaches a ClickableSpan that flips
 * isExpanded and calls updateContent again, and onSizeChanged repeats the truncation when the
 * width changes. A long press offers to copy the full text to the clipboard.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuikit.tuichat.R;

/**
 * Fully self-controlled expand/collapse TextView
 * - Collapsed: limits lines + appends "Expand" button
 * - Expanded: shows full content + appends "Collapse" button
 */
public class SelectableExpandableTextView extends AppCompatTextView {

    /**
     * Untruncated text, mapped from null to an empty string by setContent. Truncated output is
     * built from it each time and is never stored back.
     */
    private String fullText = "";      // Full content
    private boolean isExpanded = false; // Default collapsed
    /**
     * Lines kept in collapsed state. This is separate from TextView's own line limit, which init
     * lifts.
     */
    private int maxLines = DEFAULT_MAX_LINES;           // Default collapsed lines = 4

    private static final int DEFAULT_MAX_LINES = 4;

    public SelectableExpandableTextView(Context context) {
        super(context);
        init();
    }

    public SelectableExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Lifts the TextView line limit so the widget never clips text by itself; collapsing is
        // done only by building a shorter string.
        setMaxLines(Integer.MAX_VALUE);
        // LinkMovementMethod is what lets the ClickableSpan toggle receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnLongClickListener(v -> {
            showCopyDialog();
            return true;
        });
    }

    /**
     * Set content
     */
    public void setContent(String content) {
        this.fullText = content == null ? "" : content;
        this.isExpanded = false; // Default to collapsed
        updateContent();
    }

    /**
     * Show long-press copy dialog
     */
    private void showCopyDialog() {
        // Copies the field into a local when the dialog opens, so a later setContent does not
        // change what this dialog copies.
        final String fullText = this.fullText;
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{getContext().getString(R.string.copy)}, (dialog, which) -> {
                    // Only one item is offered, so index 0 is the copy action.
                    if (which == 0) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", fullText);
                        clipboard.setPrimaryClip(clip);
                        String tipSrc = getContext().getString(R.string.copy_success_tip);
                        Toast.makeText(getContext(), tipSrc, Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    private void updateContent() {
        // Empty content hides the view entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(fullText)) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (isExpanded) {
            // Expanded state: show full content + "Collapse" button
            String collapseBtn = getContext().getString(R.string.collapse);
            SpannableString spannable = buildSpannableWithToggle(fullText, collapseBtn);
            setText(spannable);
        } else {
            // Collapsed state: use safe truncation method
            post(() -> {
                if (getLayout() == null) return;
                String collapsedText = getCollapsedText(fullText, maxLines);
                // getCollapsedText returns the same string when everything fits in maxLines, so
                // inequality means text was cut and the expand label is needed.
                if (!collapsedText.equals(fullText)) {
                    String expandBtn = getContext().getString(R.string.expand);
                    SpannableString spannable = buildSpannableWithToggle(collapsedText, expandBtn);
                    setText(spannable);
                } else {
                    // Content is not truncated
                    setText(fullText);
                }
            });
        }
    }

    /**
     * Truncate text to a specified number of lines and add ellipsis (Using a safe substring method)
     */
    private String getCollapsedText(String text, int lines) {
        if (TextUtils.isEmpty(text) || getLayout() == null) return text;

        TextPaint paint = getPaint();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Falls back to 800 pixels when the view has no usable width yet, so breakText still gets
        // a positive limit.
        if (width <= 0) {
            // If the View width is not ready, use a default width
            width = 800;
        }

        StringBuilder sb = new StringBuilder();
        int start = 0;
        int end = text.length();

        for (int i = 0; i < lines && start < end; i++) {
            int lineEnd = text.indexOf('\n', start);
            if (lineEnd < 0) {
                lineEnd = end;
            }
            // Counts how many characters from start, stopping at the newline, fit within the
            // width.
            int count = paint.breakText(text, start, lineEnd, true, width, null);
            if (i == lines - 1) {
                // If the last permitted line already reaches the end of the text, nothing is
                // hidden and the original string is returned.
                if (start + count >= end) {
                    return text;
                }
                // Last line leaves space for " Expand" and "..."
                int lastCount = paint.breakText(text, start, lineEnd, true,
                        width - paint.measureText(" " + getContext().getString(R.string.expand)) - paint.measureText("..."), null);
                int endChar = Math.min(start + lastCount, end);
                sb.append(text, start, endChar);
                sb.append("...");

                break;
            } else {
                int endChar = Math.min(start + count, end);
                sb.append(text, start, endChar);
                // Adds a newline both when the line stopped at a newline in the text and when it
                // was cut by width; the start update below skips the original newline, so it is
                // not doubled.
                if (endChar < end) {
                    sb.append("\n"); // Manually wrap lines
                }
                // Skips past the newline character when the line ended exactly at one; otherwise
                // the next line starts at the first character that did not fit.
                start = (endChar == lineEnd && lineEnd < end) ? endChar + 1 : endChar;
            }
        }

        // Reached when the text ran out before the last permitted line, meaning it fits without
        // truncation.
        if (start >= end) {
            return text;
        }
        return sb.toString();
    }

    /**
     * Build spannable text with a "Expand/Collapse" button
     */
    private SpannableString buildSpannableWithToggle(String content, String buttonText) {
        // The button text follows a single space, and only the button part becomes clickable.
        String combined = content + " " + buttonText;
        SpannableString spannable = new SpannableString(combined);

        int start = content.length() + 1;
        int end = combined.length();
        // An empty button label leaves nothing to span, so no span is attached.
        if (start < end) {
            final int color = ContextCompat.getColor(getContext(), R.color.test_blue);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Tapping flips the state and rebuilds. Expanding takes effect at once, while
                    // collapsing goes through the posted truncation.
                    isExpanded = !isExpanded;
                    updateContent();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Recalculate content when the width changes
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the collapsed form depends on width; the expanded text is the full content and
        // needs no recomputation.
        if (w > 0 && w != oldw && !isExpanded) {
            updateContent();
        }
    }

}
