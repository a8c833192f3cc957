/*
 * Shows two text blocks as one label, either collapsed to at most two lines per block or expanded
 * in full, with a clickable toggle word appended at the end. setContent stores both strings,
 * resets to collapsed and calls updateContent, which estimates the usable pixel width and passes
 * it to the static buildMergedContent. That builder truncates each block through getFirstTwoLines
 * and truncateWithTagsFrom, turns <em> markup into red spans, and appends a link whose Runnable
 * flips isExpanded and rebuilds the text. onSizeChanged rebuilds when the width changes, and a
 * touch listener sends taps outside the link to the item click listener.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;

public class MergedExpandableTextViewV2 extends AppCompatTextView {
    /**
     * Pixels taken off every computed width, so text measured to fit does not end exactly at the
     * edge.
     */
    private static final int SAFETY_MARGIN = 10;
    /**
     * Converted to pixels by screen density and used only before layout, when getWidth() is still
     * 0.
     */
    private static final int ESTIMATED_MARGIN_DP = 56;

    private String contentCn;
    private String contentRu;
    /**
     * Set back to false by every setContent call and flipped only by the toggle link.
     */
    private boolean isExpanded = false;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public MergedExpandableTextViewV2(Context context) {
        super(context);
        init();
    }

    public MergedExpandableTextViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MergedExpandableTextViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so every instance gets the same link handling and touch
     * routing.
     */
    private void init() {
        // LinkMovementMethod makes the toggle ClickableSpan respond, and the touch listener below
        // acts only while this method is set.
        setMovementMethod(LinkMovementMethod.getInstance());
        // No line limit is set, so the view never clips; collapsing is done entirely by shortening
        // the text itself.
        setMaxLines(Integer.MAX_VALUE);
        setupTouchListener();
    }

    /**
     * Null and empty strings are treated the same, and when both are empty the view becomes GONE.
     */
    public void setContent(String contentCn, String contentRu) {
        this.contentCn = contentCn;
        this.contentRu = contentRu;
        isExpanded = false;
        updateContent();
    }

    private void setupTouchListener() {
        // If the movement method or the text type differs, the lambda returns false and normal
        // TextView touch handling runs.
        setOnTouchListener((v, event) -> {
            MovementMethod method = getMovementMethod();
            if (method instanceof LinkMovementMethod) {
                CharSequence text = getText();
                if (text instanceof SpannableString) {
                    boolean consumed = method.onTouchEvent(this, (SpannableString) text, event);
                    // A tap outside the toggle link counts as a click on the whole item
                    if (!consumed && event.getAction() == MotionEvent.ACTION_UP) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick();
                        }
                        // The up event is consumed even when no item listener is set.
                        return true;
                    }
                    return consumed;
                }
            }
            return false;
        });
    }

    /**
     * Example: width 1080 and padding 16+16 gives 1080-32-10 = 1038. Before layout, a 1080 px
     * screen at density 3 gives 1080-168-32-10 = 870.
     */
    private int getBestAvailableWidth() {
        int measuredWidth = getWidth();
        int padding = getPaddingLeft() + getPaddingRight();
        if (measuredWidth > 0) {
            return measuredWidth - padding - SAFETY_MARGIN;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int marginPx = (int) (ESTIMATED_MARGIN_DP * metrics.density);
        return screenWidth - marginPx - padding - SAFETY_MARGIN;
    }

    private void updateContent() {
        if (TextUtils.isEmpty(contentCn) && TextUtils.isEmpty(contentRu)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        int availableWidth = getBestAvailableWidth();
        // Huge padding or a tiny screen can make the estimate zero or negative, so a fixed 500 px
        // is used instead.
        if (availableWidth <= 0) {
            availableWidth = 500;
        }

        // The toggle Runnable captures this view, flips the state and rebuilds, so each click
        // replaces the whole spannable.
        SpannableString content = buildMergedContent(contentCn, contentRu, isExpanded, this, availableWidth,
                () -> {
                    isExpanded = !isExpanded;
                    updateContent();
                });

        setText(content);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Truncation depends on width, so text built earlier with the screen estimate is rebuilt
        // once the real width is known.
        if (w > 0 && w != oldw) {
            updateContent();
        }
    }

    /**
     * Only the exact lowercase tags are removed; other markup stays as visible text.
     */
    private static String stripEmTags(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.replace("<em>", "").replace("</em>", "");
    }

    /**
     * Each line break becomes exactly one space, so character positions stay the same as in the
     * original string.
     */
    private static String removeNewlines(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.replace("\n", " ").replace("\r", " ");
    }

    /**
     * Holds the tag-free text and half-open [start, end) ranges of emphasized characters within
     * it.
     */
    private static class EmParseResult {
        String cleanText;
        List<int[]> ranges = new ArrayList<>();
    }

    /**
     * Example: "a<em>bc</em>d" gives "abcd" with range [1, 3]. An unclosed <em> is dropped and the
     * rest is added without a range, while a lone "</em>" stays as literal text.
     */
    private static EmParseResult parseEmTags(String text) {
        EmParseResult result = new EmParseResult();
        if (TextUtils.isEmpty(text)) {
            result.cleanText = "";
            return result;
        }
        StringBuilder cleanBuilder = new StringBuilder();
        int currentIndex = 0;
        int index;
        while (currentIndex < text.length()) {
            index = text.indexOf("<em>", currentIndex);
            if (index == -1) {
                cleanBuilder.append(text.substring(currentIndex));
                break;
            }
            cleanBuilder.append(text.substring(currentIndex, index));
            currentIndex = index + 4;
            int endIndex = text.indexOf("</em>", currentIndex);
            if (endIndex == -1) {
                cleanBuilder.append(text.substring(currentIndex));
                break;
            }
            int start = cleanBuilder.length();
            cleanBuilder.append(text.substring(currentIndex, endIndex));
            int end = cleanBuilder.length();
            result.ranges.add(new int[]{start, end});
            currentIndex = endIndex + 5;
        }
        result.cleanText = cleanBuilder.toString();
        return result;
    }

    /**
     * Empty ranges or ranges past the end of the text are skipped rather than passed to setSpan.
     */
    private static void applyEmHighlight(SpannableString spannable, List<int[]> ranges) {
        for (int[] range : ranges) {
            if (range[0] < range[1] && range[1] <= spannable.length()) {
                spannable.setSpan(
                        new ForegroundColorSpan(Color.RED),
                        range[0],
                        range[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
    }

    // Returns the text fitting into at most two lines, keeping <em> tags and ellipsizing the second line if needed
    private static String getFirstTwoLines(String text, TextView textView, int availableWidth, boolean isInCollapsedMode) {
        if (TextUtils.isEmpty(text)) return "";
        String cleaned = removeNewlines(stripEmTags(text));
        if (TextUtils.isEmpty(cleaned)) return "";

        android.text.TextPaint paint = textView.getPaint();
        // Room for the toggle suffix is kept only when this block will end with the toggle.
        int suffixWidth = 0;
        if (isInCollapsedMode) {
            suffixWidth = (int) Math.ceil(paint.measureText(" 全文"));
        }

        float fullWidth = paint.measureText(cleaned);
        // Text that fits on one line next to the suffix is returned whole, with its tags kept.
        if (fullWidth <= availableWidth - suffixWidth) {
            return removeNewlines(text);
        }

        // Counts how many visible characters fit on the first line at full width. The cut falls on
        // a character, not a word, and is forced by the inserted line break.
        int charCount = paint.breakText(cleaned, true, availableWidth, null);
        if (charCount < cleaned.length()) {
            String line2 = cleaned.substring(charCount);
            float line2Width = paint.measureText(line2);

            // The rest fits on a second line next to the suffix, so both lines are returned
            // without an ellipsis.
            if (line2Width <= availableWidth - suffixWidth) {
                String line1 = truncateWithTags(text, charCount);
                String lastLine = truncateWithTagsFrom(text, charCount, line2.length());
                return line1 + "\n" + lastLine;
            } else {
                float ellipsisWidth = paint.measureText("...");
                String line2Full = cleaned.substring(charCount);
                // Example: width 600, suffix 40 and ellipsis 20 leave 540 px for the kept part of
                // line two.
                float targetWidth = availableWidth - suffixWidth - ellipsisWidth;
                if (targetWidth < 0) {
                    targetWidth = 0;
                }

                int charsForLine2 = paint.breakText(line2Full, true, targetWidth, null);
                // Clamps the count to the length of the remaining text.
                if (charsForLine2 > line2Full.length()) {
                    charsForLine2 = line2Full.length();
                }
                String line1 = truncateWithTags(text, charCount);
                String line2Trunc = truncateWithTagsFrom(text, charCount, charsForLine2);
                return line1 + "\n" + line2Trunc + "...";
            }
        }

        // Reached when the text fits the full width but not the width minus the suffix; it is
        // returned whole on one line.
        return removeNewlines(text);
    }

    private static String truncateWithTags(String text, int charCount) {
        return truncateWithTagsFrom(text, 0, charCount);
    }

    /**
     * Skips startCharCount visible characters, not counting tags, then copies up to endCharCount
     * visible characters with their tags. Indexes match getFirstTwoLines because newline
     * replacement keeps positions. Example: "ab<em>cdef</em>" with start 3 and count 2 gives
     * "<em>de</em>".
     */
    private static String truncateWithTagsFrom(String text, int startCharCount, int endCharCount) {
        String cleanSource = removeNewlines(text);
        StringBuilder result = new StringBuilder();
        int charIndex = 0;
        int cleanIndex = 0;

        while (cleanIndex < cleanSource.length()) {
            if (charIndex == startCharCount) {
                break;
            }
            if (cleanSource.startsWith("<em>", cleanIndex)) {
                cleanIndex += 4;
                continue;
            }
            if (cleanSource.startsWith("</em>", cleanIndex)) {
                cleanIndex += 5;
                continue;
            }
            charIndex++;
            cleanIndex++;
        }

        // More opening than closing tags before the start position means the copy begins inside
        // emphasis, so an opening tag is added first.
        boolean hasEmTag = countOccurrences(cleanSource.substring(0, cleanIndex), "<em>") >
                countOccurrences(cleanSource.substring(0, cleanIndex), "</em>");
        if (hasEmTag) {
            result.append("<em>");
        }

        charIndex = 0;
        while (cleanIndex < cleanSource.length() && charIndex < endCharCount) {
            if (cleanSource.startsWith("<em>", cleanIndex)) {
                result.append("<em>");
                cleanIndex += 4;
                hasEmTag = true;
                continue;
            }
            if (cleanSource.startsWith("</em>", cleanIndex)) {
                result.append("</em>");
                cleanIndex += 5;
                hasEmTag = false;
                continue;
            }
            result.append(cleanSource.charAt(cleanIndex));
            charIndex++;
            cleanIndex++;
        }

        // Closes emphasis left open at the cut so parseEmTags still finds a complete range.
        if (hasEmTag) {
            result.append("</em>");
        }
        return result.toString();
    }

    /**
     * Counts occurrences that do not overlap, continuing after each match.
     */
    private static int countOccurrences(String text, String pattern) {
        int count = 0;
        int index = 0;
        while ((index = text.indexOf(pattern, index)) != -1) {
            count++;
            index += pattern.length();
        }
        return count;
    }

    /**
     * Expanded mode shows both blocks in full and always has a toggle. Collapsed mode truncates
     * each block and reserves suffix room only on the last non-empty block.
     */
    private static SpannableString buildMergedContent(
            String contentCn, String contentRu, boolean expanded,
            TextView textView, int availableWidth,
            Runnable onToggleClick) {

        String cnText = TextUtils.isEmpty(contentCn) ? "" : contentCn;
        String ruText = TextUtils.isEmpty(contentRu) ? "" : contentRu;

        String displayText;
        boolean hasToggle;

        if (expanded) {
            hasToggle = true;
            if (TextUtils.isEmpty(cnText)) {
                displayText = ruText;
            } else if (TextUtils.isEmpty(ruText)) {
                displayText = cnText;
            } else {
                displayText = cnText + "\n" + ruText;
            }
        } else {
            String firstLineCn;
            String firstLineRu;
            boolean ruHasContent = !TextUtils.isEmpty(ruText);

            if (TextUtils.isEmpty(cnText)) {
                firstLineCn = "";
            } else {
                firstLineCn = getFirstTwoLines(cnText, textView, availableWidth, !ruHasContent);
            }

            if (TextUtils.isEmpty(ruText)) {
                firstLineRu = "";
            } else {
                firstLineRu = getFirstTwoLines(ruText, textView, availableWidth, ruHasContent);
            }

            if (TextUtils.isEmpty(firstLineCn)) {
                displayText = firstLineRu;
            } else if (TextUtils.isEmpty(firstLineRu)) {
                displayText = firstLineCn;
            } else {
                displayText = firstLineCn + "\n" + firstLineRu;
            }

            String cnWithoutTags = removeNewlines(stripEmTags(cnText));
            String ruWithoutTags = removeNewlines(stripEmTags(ruText));
            // Compares the visible text shown, without the added line breaks, to the full visible
            // text. The toggle appears if either block differs, i.e. lost characters. Example: 30
            // visible characters with 24 kept and "..." added shows "全文".
            String firstLineCnClean = stripEmTags(firstLineCn).replace("\n", "");
            String firstLineRuClean = stripEmTags(firstLineRu).replace("\n", "");

            // Tags are removed before comparing, so only lost visible characters or an added
            // ellipsis turn the toggle on.
            hasToggle = !cnWithoutTags.equals(firstLineCnClean) ||
                    !ruWithoutTags.equals(firstLineRuClean);
        }

        // Both blocks empty and nothing hidden gives an empty, span-free text.
        if (TextUtils.isEmpty(displayText) && !hasToggle) {
            return new SpannableString("");
        }

        // Tags are parsed after the blocks are joined, so the ranges index into the final
        // cleanText.
        EmParseResult parseResult = parseEmTags(displayText);
        String cleanText = parseResult.cleanText;
        String toggleText = expanded ? "收起" : "全文";
        String finalText = cleanText + (hasToggle ? " " + toggleText : "");

        SpannableString spannable = new SpannableString(finalText);
        applyEmHighlight(spannable, parseResult.ranges);

        if (hasToggle) {
            // Skips the space placed between the content and the toggle word.
            int toggleStart = cleanText.length() + 1;
            int toggleEnd = finalText.length();
            if (toggleStart < toggleEnd) {
                // The color is read once when the spannable is built and captured by the span.
                int color = ContextCompat.getColor(textView.getContext(), R.color.test_blue);
                spannable.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (onToggleClick != null) {
                                    onToggleClick.run();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull android.text.TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(color);
                                ds.setUnderlineText(false);
                            }
                        },
                        toggleStart,
                        toggleEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return spannable;
    }

    /**
     * The listener is called on any completed tap that the toggle link does not handle.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
