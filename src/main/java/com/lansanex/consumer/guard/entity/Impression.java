package com.lansanex.consumer.guard.entity;

import java.io.Serializable;

/**
 * Serializable impression tag, filled by ImpressionParser; checked, isNew and added are set
 * locally by the screens.
 */
public class Impression implements Serializable {

	public String impressionId;
	public String impressionName;
	public int impressionState;
	public String invId;
	public String nvid;
	public int invNums;
	public int invNumsShow;
	public int voted;
	public int checked;
	public int isNew;
	public int added;
}
