/*
 * Carries a list of chosen items in a public field.
 */
package com.calvevia.editor.editor;

import java.util.List;

public class InsertOldArticle {
    public List mChooseList;

    public InsertOldArticle(List list) {
        mChooseList = list;
    }
}
