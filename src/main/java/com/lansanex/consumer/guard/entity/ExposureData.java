/*
 * Pairs an exposure item with its news detail, with no behavior.
 */
package com.lansanex.consumer.guard.entity;

public class ExposureData {

	public ExposureItem exposureItem;
	public NewsDetail newsDetail;
}
