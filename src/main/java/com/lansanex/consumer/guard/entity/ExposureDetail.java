package com.lansanex.consumer.guard.entity;

import java.util.List;

/**
 * Holds the exposure data, its comments, the best comment and support counts.
 */
public class ExposureDetail {

	public ExposureData exposureData;
	public List comments;
	public CommentInfo comment;
	public int[] supportCounts;
}
