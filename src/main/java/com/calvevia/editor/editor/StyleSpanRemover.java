package com.calvevia.editor.editor;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

/**
 * Takes a style off a range of text. A span reaching outside the range is split: its parts
 * before and after the range keep the style. For example, bold over 0..10 with 3..5 removed
 * leaves bold over 0..3 and 5..10.
 */
public class StyleSpanRemover {

    /**
     * Removes the bold or italic StyleSpans (style is Typeface.BOLD or ITALIC) from start..end. A
     * BOLD_ITALIC span keeps the other style inside the range.
     */
    public void removeStyle(Spannable str, int start, int end, int style) {
        StyleSpan[] spans = str.getSpans(start, end, StyleSpan.class);
        for (StyleSpan span : spans) {
            int spanStyle = span.getStyle();
            if (spanStyle != style && spanStyle != Typeface.BOLD_ITALIC) {
                continue;
            }
            int spanStart = str.getSpanStart(span);
            int spanEnd = str.getSpanEnd(span);
            str.removeSpan(span);
            if (spanStart < start) {
                str.setSpan(new StyleSpan(spanStyle), spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (end < spanEnd) {
                str.setSpan(new StyleSpan(spanStyle), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanStyle == Typeface.BOLD_ITALIC) {
                int rest = style == Typeface.BOLD ? Typeface.ITALIC : Typeface.BOLD;
                str.setSpan(new StyleSpan(rest), Math.max(spanStart, start), Math.min(spanEnd, end),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Removes the spans of one class (such as StrikethroughSpan) from start..end.
     */
    public void removeOne(Spannable str, int start, int end, Class<?> type) {
        Object[] spans = str.getSpans(start, end, type);
        for (Object span : spans) {
            int spanStart = str.getSpanStart(span);
            int spanEnd = str.getSpanEnd(span);
            str.removeSpan(span);
            if (spanStart < start) {
                str.setSpan(copy(span), spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (end < spanEnd) {
                str.setSpan(copy(span), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private Object copy(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        }
        if (span instanceof StrikethroughSpan) {
            return new StrikethroughSpan();
        }
        try {
            return span.getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot split " + span.getClass(), e);
        }
    }
}
