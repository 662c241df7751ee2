/*
 * Posted as a Runnable, it flips a CollapsibleTextView's lineState between 1 and 2, changing the
 * content's line cap and the toggle label in the same step; a lineState other than 1 or 2 leaves
 * the view untouched.
 */
package com.lansanex.consumer.guard.widget;

import android.view.View;

class CollapsibleTextToggle implements Runnable {

	final CollapsibleTextView view_;

	CollapsibleTextToggle(CollapsibleTextView view) {
		view_ = view;
	}

	@Override
	public void run() {
		// state 2: currently expanded, collapse to 5 lines; state 1: expand fully
		if (view_.lineState == 2) {
			view_.contentView.setMaxLines(5);
			view_.toggleView.setVisibility(View.VISIBLE);
			view_.toggleView.setText(view_.spreadText);
			view_.lineState = 1;

		} else if (view_.lineState == 1) {
			view_.contentView.setMaxLines(Integer.MAX_VALUE);
			view_.toggleView.setVisibility(View.VISIBLE);
			view_.toggleView.setText(view_.shrinkUpText);
			view_.lineState = 2;
		}
	}
}
