package com.lansanex.mult.pic;

/**
 * One picture of an album: its file path and whether it is picked.
 */
public class ImageItem {
	public String path;
	public boolean isSelected;
}
