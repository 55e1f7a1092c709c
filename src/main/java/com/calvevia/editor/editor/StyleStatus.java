/*
 * HtmlUtil.getSelectedStyle fills this in. It sets bold and italic from covering StyleSpans (a
 * BOLD_ITALIC span sets both), strike from a covering StrikethroughSpan, and link when any
 * MyUrlSpan overlaps; every flag starts false.
 */
package com.calvevia.editor.editor;

/**
 * The inline styles found on a selection; color 0 means no colour span.
 */
public class StyleStatus {
    private boolean bold;
    private boolean italic;
    private boolean strike;
    private boolean link;
    /**
     * The full ARGB value, alpha included, taken from the last covering ForegroundColorSpan seen.
     */
    private int color;

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isStrike() {
        return strike;
    }

    public void setStrike(boolean strike) {
        this.strike = strike;
    }

    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
