/*
 * Paragraph block types, each holding the tag that RicherEditText.toDraft writes as the draft
 * type.
 */
package com.calvevia.editor.editor;

public enum RicherType {
    blockQuote("blockquote"),
    h1("h1"),
    h2("h2"),
    hr("hr"),
    img("img"),
    li("li"),
    normal("p");
    private final String tag;

    RicherType(String pTag) {
        this.tag = pTag;
    }

    public String getTag() {
        return tag;
    }
}
