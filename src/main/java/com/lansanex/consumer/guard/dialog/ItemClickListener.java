/*
 * Forwards a view click to the DialogItem it was made for; a null item makes the click do nothing.
 */
package com.lansanex.consumer.guard.dialog;

import android.view.View;

/**
 * 多项弹出菜单项点击监听
 */
public class ItemClickListener implements View.OnClickListener {
	private DialogItem item;

	public ItemClickListener(DialogItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item != null) {
			item.onItemClick();
		}
	}

}
