package com.lansanex.consumer.guard.widget;

import android.view.View;

/**
 * Toggles a CollapsibleTextView between five lines and full length; any lineState other than 1 or
 * 2 leaves the view unchanged.
 */
class CollapsibleTextToggle implements Runnable {

	final CollapsibleTextView view;

	CollapsibleTextToggle(CollapsibleTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// state 2: currently expanded, collapse to 5 lines; state 1: expand fully
		if (view.lineState == 2) {
			view.contentView.setMaxLines(5);
			view.toggleView.setVisibility(View.VISIBLE);
			view.toggleView.setText(view.spreadText);
			view.lineState = 1;

		} else if (view.lineState == 1) {
			view.contentView.setMaxLines(Integer.MAX_VALUE);
			view.toggleView.setVisibility(View.VISIBLE);
			view.toggleView.setText(view.shrinkUpText);
			view.lineState = 2;
		}
	}
}
