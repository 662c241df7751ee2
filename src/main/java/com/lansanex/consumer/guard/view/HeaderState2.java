package com.lansanex.consumer.guard.view;

/**
 * Header state the current drag is leaving, used to pick the release target.
 */
enum HeaderState2 {
	SHOW_HEADER, CLOSE_HEADER;
}
