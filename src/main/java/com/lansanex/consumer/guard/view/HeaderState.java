/*
 * Records whether the current drag began with the header shown or closed.
 */
package com.lansanex.consumer.guard.view;

enum HeaderState {
	SHOW_HEADER,CLOSE_HEADER;
}
