package com.lansanex.consumer.guard.view;

/**
 * Which way the current scroll drag moves.
 */
enum LayoutPullDirection {
	PULL_UP, PULL_DOWN;
}
