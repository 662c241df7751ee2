package com.lansanex.consumer.guard.view;

/**
 * Which way the current drag moves.
 */
enum PullDirection {
	PULL_UP, PULL_DOWN;
}
