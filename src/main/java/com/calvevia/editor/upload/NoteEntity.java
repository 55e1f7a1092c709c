package com.calvevia.editor.upload;

/**
 * Payload of a NoteResponse; nothing reads its content.
 */
public class NoteEntity {
}
