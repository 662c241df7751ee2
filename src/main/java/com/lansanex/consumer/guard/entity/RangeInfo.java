/*
 * Named range given by start and end integers.
 */
package com.lansanex.consumer.guard.entity;

public class RangeInfo {

	public int start;
	public int end;
	public String name;
}
