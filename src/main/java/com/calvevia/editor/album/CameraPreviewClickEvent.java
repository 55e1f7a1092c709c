package com.calvevia.editor.album;

/**
 * Posted when the camera tile of the photo grid is tapped; the picker then takes a picture.
 */
public class CameraPreviewClickEvent {
}
