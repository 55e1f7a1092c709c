/*
 * Plain holder pairing a selected string with its start and end offsets; the fields are public and
 * unchecked.
 */
package com.calvevia.editor.editor;

public class SelectedTextObj {
    public int selectionEnd;
    public int selectionStart;
    public String selectedText;

    public SelectedTextObj(String pStr, int pSelectionStart, int pSelectionEnd) {
        this.selectedText = pStr;
        this.selectionStart = pSelectionStart;
        this.selectionEnd = pSelectionEnd;
    }
}
