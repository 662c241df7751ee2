/*
 * Runs the item's click action through ItemClickListener first, then dismisses the list dialog
 * that holds the item.
 */
package com.lansanex.consumer.guard.dialog;

import android.view.View;

class DismissingClickListener extends ItemClickListener {
	final SimpleListDialogFragment dialog;

	DismissingClickListener(SimpleListDialogFragment dialog, DialogItem item) {
		super(item);
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		dialog.dismiss();
	}
}
