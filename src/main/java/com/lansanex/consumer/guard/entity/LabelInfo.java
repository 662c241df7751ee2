package com.lansanex.consumer.guard.entity;

/**
 * Holder with a single label string.
 */
public class LabelInfo{
	public String label;
}
