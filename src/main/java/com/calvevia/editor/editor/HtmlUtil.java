package com.calvevia.editor.editor;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.Patterns;

/**
 * Turns the text of one paragraph into inline HTML (b, i, strike, font color, a href) and back.
 * Paragraphs hold no line breaks, so no block tags are written. Spaces that HTML would collapse
 * (at the ends or in a run) are written as &nbsp; and read back as plain spaces, so the text
 * comes back as it was.
 */
public class HtmlUtil {

    public static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        int len = text.length();
        int next;
        for (int i = 0; i < len; i = next) {
            next = text.nextSpanTransition(i, len, CharacterStyle.class);
            CharacterStyle[] styles = text.getSpans(i, next, CharacterStyle.class);
            StringBuilder close = new StringBuilder();
            for (CharacterStyle style : styles) {
                String tag = null;
                if (style instanceof StyleSpan) {
                    int s = ((StyleSpan) style).getStyle();
                    if (s == Typeface.BOLD) {
                        tag = "b";
                    } else if (s == Typeface.ITALIC) {
                        tag = "i";
                    } else if (s == Typeface.BOLD_ITALIC) {
                        out.append("<b><i>");
                        close.insert(0, "</i></b>");
                    }
                } else if (style instanceof StrikethroughSpan) {
                    tag = "strike";
                } else if (style instanceof URLSpan) {
                    out.append("<a href=\"").append(escape(((URLSpan) style).getURL(), false)).append("\">");
                    close.insert(0, "</a>");
                } else if (style instanceof ForegroundColorSpan) {
                    int color = ((ForegroundColorSpan) style).getForegroundColor() & 0xFFFFFF;
                    out.append(String.format("<font color=\"#%06x\">", color));
                    close.insert(0, "</font>");
                }
                if (tag != null) {
                    out.append('<').append(tag).append('>');
                    close.insert(0, "</" + tag + ">");
                }
            }
            for (int j = i; j < next; j++) {
                char c = text.charAt(j);
                if (c == ' ' && (j == 0 || j == len - 1 || text.charAt(j - 1) == ' ')) {
                    out.append("&nbsp;");
                } else {
                    out.append(escape(String.valueOf(c), true));
                }
            }
            out.append(close);
        }
        return out.toString();
    }

    private static String escape(String s, boolean text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == '"' && !text) {
                out.append("&quot;");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Parses inline HTML into styled text. Links become MyUrlSpans titled with their text, so the
     * editor can edit and remove them.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            if (span instanceof MyUrlSpan) {
                continue;
            }
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new MyUrlSpan(span.getURL(), text.subSequence(start, end).toString()), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a0') {
                text.replace(i, i + 1, " ");
            }
        }
        return text;
    }

    public static boolean checkLink(String link) {
        return link != null && Patterns.WEB_URL.matcher(link).matches();
    }

    /**
     * The styles over the selection of the paragraph: a style counts when one span covers the
     * whole selection, a link when one overlaps it. With no selection the character at the caret
     * is looked at (the one before it at the end of the text).
     */
    public static StyleStatus getSelectedStyle(RicherEditText editText) {
        StyleStatus status = new StyleStatus();
        Spanned text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0 || text.length() == 0) {
            return status;
        }
        if (start == end) {
            if (start == text.length()) {
                start--;
            }
            end = start + 1;
        }
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if (covers(text, span, start, end)) {
                int style = span.getStyle();
                status.setBold(status.isBold() || style == Typeface.BOLD || style == Typeface.BOLD_ITALIC);
                status.setItalic(status.isItalic() || style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC);
            }
        }
        for (StrikethroughSpan span : text.getSpans(start, end, StrikethroughSpan.class)) {
            if (covers(text, span, start, end)) {
                status.setStrike(true);
            }
        }
        for (ForegroundColorSpan span : text.getSpans(start, end, ForegroundColorSpan.class)) {
            if (covers(text, span, start, end)) {
                status.setColor(span.getForegroundColor());
            }
        }
        status.setLink(text.getSpans(start, end, MyUrlSpan.class).length > 0);
        return status;
    }

    private static boolean covers(Spanned text, Object span, int start, int end) {
        return text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end;
    }
}
