/*
 * Describes one popup menu entry by resource ids for its text, item layout, background and text
 * color. SimpleListDialogFragment inflates and styles each entry from these ids, and onItemClick
 * is the hook that its click listener calls.
 */
package com.lansanex.consumer.guard.dialog;

import java.io.Serializable;

/**
 * 多项弹出菜单的单项公共基类
 */
public class DialogItem implements Serializable {
	private boolean clickable = true;
	/**
	 * Left 0 by the three-argument constructor; SimpleListDialogFragment applies a background or a
	 * text color only when the id is above 0.
	 */
	private int backgroundId;
	private int textId;
	private int layoutId;
	private int textColorId;

	/** 带文字、布局、文字颜色(没有背景，或用默认) */
	public DialogItem(int textId, int layoutId, int textColorId) {
		this.textId = textId;
		this.layoutId = layoutId;
		this.textColorId = textColorId;
	}

	/** 带文字、布局、背景、文字颜色 */
	public DialogItem(int textId, int layoutId, int backgroundId, int textColorId) {
		this.textId = textId;
		this.layoutId = layoutId;
		this.backgroundId = backgroundId;
		this.textColorId = textColorId;
	}

	public boolean isClickable() {
		return clickable;
	}

	public int getBackgroundId() {
		return backgroundId;
	}

	public int getTextColorId() {
		return textColorId;
	}

	/**
	 * Empty here, so a click on a plain DialogItem only closes the dialog.
	 */
	public void onItemClick() {

	}

	public int getTextId() {
		return textId;
	}

	public int getLayoutId() {
		return layoutId;
	}
}
