package com.lansanex.consumer.guard.entity;

import java.util.List;

/**
 * Holds the exposure data, events, a comment and support counts.
 */
public class ExposureDetail {

	public ExposureData exposureData;
	public List events;
	public CommentInfo comment;
	public int[] supportCounts;
}
