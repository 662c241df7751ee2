/*
 * A LinearLayout that inflates a text body and a toggle label, then decides after layout whether
 * the toggle is needed. Text of five lines or fewer hides the toggle and allows six lines; longer
 * text posts a CollapsibleTextToggle to run after the current layout pass. The measured flag
 * limits that check to one run per cycle: a toggle click clears it and requests layout, and
 * setMaxLines sets it so that the check is skipped.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;

public class CollapsibleTextView extends LinearLayout implements
		View.OnClickListener {

	String shrinkUpText;
	String spreadText;
	int lineState;
	TextView contentView;
	TextView toggleView;
	private boolean measured;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shrinkUpText = context.getString(R.string.desc_shrinkup);
		spreadText = context.getString(R.string.desc_spread);

		View v = inflate(context, R.layout.collapsible_textview, this);
		v.setPadding(0, -1, 0, 0);
		contentView = (TextView) v.findViewById(R.id.tv_news_detail_content);
		toggleView = (TextView) v.findViewById(R.id.desc_op_tv);
		toggleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View paramView) {
		// Clearing the flag makes the next onLayout run the line-count check again.
		measured = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
		if (!measured) {
			measured = true;
			// The line count is read here because a TextView reports 0 lines until its text has
			// been laid out.
			if (contentView.getLineCount() <= 5) {
				lineState = 0;
				toggleView.setVisibility(View.GONE);
				contentView.setMaxLines(6);
			} else {
				post(new CollapsibleTextToggle(this));
			}
		}
	}

	public final void setDesc(CharSequence paramCharSequence) {
		contentView.setText(paramCharSequence);
		if (!measured) {
			// lineState is set to 2 only before the first check; once measured is set, new text
			// keeps the current state and requests no layout.
			lineState = 2;
			requestLayout();
		}
	}

	public void setMaxLines(int paramInt) {
		measured = true;
		contentView.setMaxLines(5);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
	}

}
