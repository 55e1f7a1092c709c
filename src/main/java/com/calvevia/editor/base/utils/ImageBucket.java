/*
 * Holds a named group of image items with their count.
 */
package com.calvevia.editor.base.utils;

import com.calvevia.editor.base.ImageItem;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
