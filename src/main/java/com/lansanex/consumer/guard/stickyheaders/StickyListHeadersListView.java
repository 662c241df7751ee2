package com.lansanex.consumer.guard.stickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that shows a section header above the first row of each section of a
 * StickyHeadersAdapter and, when sticky, keeps the top row's header pinned over the list.
 */
public class StickyListHeadersListView extends ListView {
	private boolean sticky = true;
	private StickyHeadersAdapter headersAdapter;
	private android.view.View pinnedHeader;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAreHeadersSticky(boolean sticky) {
		this.sticky = sticky;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headersAdapter = adapter instanceof StickyHeadersAdapter ? (StickyHeadersAdapter) adapter : null;
		super.setAdapter(headersAdapter == null ? adapter : new SectionAdapter(this, headersAdapter));
	}

	/** True when the row at this adapter position is the first of its section. */
	public boolean startsSection(int position) {
		return position == 0 || headersAdapter.getHeaderId(position) != headersAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!sticky || headersAdapter == null || first < 0 || first >= headersAdapter.getCount())
			return;
		pinnedHeader = headersAdapter.getHeaderView(first, pinnedHeader, this);
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
		pinnedHeader.draw(canvas);
	}
}
