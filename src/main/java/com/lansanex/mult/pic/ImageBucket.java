package com.lansanex.mult.pic;

import java.util.ArrayList;
import java.util.List;

/**
 * One album (MediaStore bucket) with its pictures.
 */
public class ImageBucket {
	public String id;
	public String name;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
