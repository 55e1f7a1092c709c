/*
 * Plain enum of four inline style names; the constants carry no data.
 */
package com.calvevia.editor.editor;

public enum StyleType {
    color,
    bold,
    italic,
    strike
}
