package com.lansanex.consumer.guard.entity;

import java.util.List;

/**
 * Holds a count, average and own score, plus items.
 */
public class ScoreStats {

	public int count;
	public float averageScore;
	public float myScore;
	public List items;
}
