package com.calvevia.editor.album;

/**
 * Posted when AlbumStore has been filled anew; subscribers reread the store.
 */
public class AlbumUpdateEvent {
}
