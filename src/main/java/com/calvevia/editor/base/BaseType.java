package com.calvevia.editor.base;

import java.io.Serializable;

/**
 * Common base of the editor's data types (drafts and upload jobs), so they can be passed around
 * and stored as one kind.
 */
public class BaseType implements Serializable {
}
