/*
 * Checks two text rules without any screen: HtmlUtil turning a paragraph's spans into HTML and
 * back, and StyleSpanRemover taking a style off part of a text. spans() flattens a Spanned into
 * sorted "kind start-end" strings, so two texts compare by their spans whatever order getSpans
 * returns them in. set() adds each span exclusive at both ends.
 */
package com.calvevia.editor;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.calvevia.editor.editor.HtmlUtil;
import com.calvevia.editor.editor.MyUrlSpan;
import com.calvevia.editor.editor.StyleSpanRemover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rules the editor's styles rest on: a paragraph's HTML round trip and the splitting of a
 * style span when part of it is taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /** Each span as "kind start-end", sorted, to compare texts. */
    private static List<String> spans(Spanned text) {
        List<String> out = new ArrayList<>();
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            String kind;
            // The number after "style" is the Typeface style: BOLD 1, ITALIC 2, BOLD_ITALIC 3.
            if (span instanceof StyleSpan) kind = "style" + ((StyleSpan) span).getStyle();
            else if (span instanceof StrikethroughSpan) kind = "strike";
            else if (span instanceof ForegroundColorSpan) kind = Integer.toHexString(((ForegroundColorSpan) span).getForegroundColor());
            else if (span instanceof MyUrlSpan) kind = ((MyUrlSpan) span).getLinkUrl() + "|" + ((MyUrlSpan) span).getLinkTitle();
            else continue;
            out.add(kind + " " + text.getSpanStart(span) + "-" + text.getSpanEnd(span));
        }
        // Sorting makes the check independent of the order in which getSpans returns spans.
        java.util.Collections.sort(out);
        return out;
    }

    private static void set(Spannable text, Object span, int start, int end) {
        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Test
    public void paragraphComesBackFromItsHtml() {
        // The leading and trailing spaces, and the second of the two spaces before 删, come out as
        // &nbsp;. "<&>" is escaped in the text, and the quotes and & in the URL are escaped in the
        // attribute. The colour is written as #ff583d, without its alpha.
        SpannableStringBuilder text = new SpannableStringBuilder(" 粗 斜  删<&> 红 站点 ");
        set(text, new StyleSpan(Typeface.BOLD), 1, 2);
        set(text, new StyleSpan(Typeface.ITALIC), 3, 4);
        set(text, new StrikethroughSpan(), 6, 10);
        set(text, new ForegroundColorSpan(0xFFFF583D), 11, 12);
        set(text, new MyUrlSpan("http://example.com/?a=1&b=\"2\"", "站点"), 13, 15);
        String html = HtmlUtil.toHtml(text);
        assertEquals("&nbsp;<b>粗</b> <i>斜</i> &nbsp;<strike>删&lt;&amp;&gt;</strike> <font color=\"#ff583d\">红</font> "
                + "<a href=\"http://example.com/?a=1&amp;b=&quot;2&quot;\">站点</a>&nbsp;", html);
        // Read back, the HTML must give the same characters and the same spans at the same
        // offsets.
        Spanned back = HtmlUtil.fromHtml(html);
        assertEquals(text.toString(), back.toString());
        assertEquals(spans(text), spans(back));
    }

    @Test
    public void removingAStyleFromPartOfASpanKeepsItOutside() {
        SpannableStringBuilder text = new SpannableStringBuilder("0123456789");
        set(text, new StyleSpan(Typeface.BOLD), 0, 10);
        set(text, new StyleSpan(Typeface.BOLD_ITALIC), 6, 9);
        set(text, new StrikethroughSpan(), 2, 8);
        StyleSpanRemover remover = new StyleSpanRemover();
        // Bold 0-10 minus 3-7 leaves 0-3 and 7-10. BOLD_ITALIC 6-9 loses only its bold inside 3-7,
        // so 6-7 becomes italic (style2) and 7-9 stays style3. Strike 2-8 minus 4-5 leaves 2-4 and
        // 5-8.
        remover.removeStyle(text, 3, 7, Typeface.BOLD);
        remover.removeOne(text, 4, 5, StrikethroughSpan.class);
        assertEquals(Arrays.asList("strike 2-4", "strike 5-8", "style1 0-3", "style1 7-10", "style2 6-7", "style3 7-9"),
                spans(text));
    }
}
