package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays visible children out as square boxes in a fixed number of columns, sized so every row fits
 * the height; columnCount must be positive or the row arithmetic divides by zero.
 */
public class EvenlySpacedGridLayout extends ViewGroup {

	static String TAG = "EvenlySpacedGridLayout";
	int columnCount; // how many columns?
	int spacing; // space between boxes
	GridItemClickListener itemClickListener;
	ImageGridAdapter adapter;
	int visibleCount = 6;


	public EvenlySpacedGridLayout(Context context) {
		super(context);
	}

	public EvenlySpacedGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public EvenlySpacedGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Only the constructors taking an AttributeSet read attributes; the single-argument
		// constructor leaves columnCount and spacing at 0.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EvenlySpacedGrid, 0, 0);
		try {
			columnCount = attributes.getInteger(R.styleable.EvenlySpacedGrid_columnCount, 3);
			spacing = (int) attributes.getDimension(R.styleable.EvenlySpacedGrid_spacing, 0.0F);
		} finally {
			attributes.recycle();
		}
	}

	private int getVisibleElemCount() {
		int result = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != View.GONE) {
				result++;
			}
		}
		return result;
	}

	private List getVisibleElems() {
		List result = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				result.add(child);
			}
		}
		return result;

	}

	public ImageGridAdapter getAdapter() {
		return adapter;
	}

	// lay them out
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int myHeight = b - t;
		int myWidth = r - l - getPaddingLeft() - getPaddingRight();
		visibleCount = getVisibleElemCount();
		int column; // counts column placement on grid
		int row = 0; // counts row placement on grid

		// Figure out how many rows we have, max, in the grid.
		// It's integer logic for the column count, plus one if there's a
		// remainder.
		int maxrows = 0;

		// Rows round up: 7 visible items in 3 columns give 2 full rows plus 1, so maxrows is 3.
		if (visibleCount % columnCount == 0) {
			// if the elements fill the grid, we have the classic answer.
			maxrows = visibleCount / columnCount;
		} else {
			// if the elements don't fill the grid perfectly, round up!
			maxrows = (visibleCount / columnCount) + 1;
		}

		// If there's no elements at all we cannot layout;
		// otherwise we're going to have at least 1 row.
		if (visibleCount == 0) {
			// nothing to lay out!!
		} else {

			// square boxes sized so that all rows fit into the height
			int boxSize = ((myHeight - spacing * (maxrows - 1)) / maxrows);

			// Children are placed by raw index, so a GONE child still takes its grid cell and
			// leaves a gap rather than shifting later items up.
			for (row = 0; row < maxrows; row++) {
				for (column = 0; column < columnCount; column++) {
					// getChildAt returns null past the last child, which ends layout early when
					// the final row is partly filled.
					View outerView = this.getChildAt(row * columnCount + column);

					if (outerView != null) {
						if (outerView.getVisibility() == View.GONE) {
							continue;
						}
						// Positions start at 0, not at the padding; with boxSize 100 and spacing
						// 10, column 2 starts at 220.
						int left_v = column * boxSize + column * spacing;
						int top_v = row * boxSize + row * spacing;
						int bottom_v = top_v + boxSize;
						int right_v = left_v + boxSize;

						// You are required to lay out every child. This does
						// that.
						outerView.layout(left_v, top_v, // left, top
								right_v, bottom_v // right,bottom
								);
					} else {
						// no more children to place
						return;
					}
				}

			}
		}

	}

	// decides how big the view thinks it needs to be
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Under UNSPECIFIED width the measured width stays 0.
		int measuredWidth = 0;
		int measuredHeight = 0;

		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			measuredWidth = widthSize;
		} else {
		}
		visibleCount = getVisibleElemCount();

		if (heightMode == MeasureSpec.EXACTLY) {
			measuredHeight = heightSize;
		} else {
			// we can't force the height; an at-most height only caps it (below)
			int count = getVisibleElemCount();
			if (count > 0) {
				List list = getVisibleElems();
				for (int i = 0; i < count; i++) {
					View child = (View) list.get(i);
					if (child.getVisibility() != View.GONE) {
						measureChild(child, widthMeasureSpec, heightMeasureSpec);
					}
				}
				int widthVisibile = 0;
				// Height is estimated from the first visible child only, assuming all children
				// share its measured height.
				if (((View) list.get(0)).getMeasuredWidth() != 0) {
					widthVisibile = ((View) list.get(0)).getMeasuredWidth();
				}
				int heightVisibile = ((View) list.get(0)).getMeasuredHeight();
				int maxrows = 0;
				if (visibleCount % columnCount == 0) {
					// if the elements fill the grid, we have the classic
					// answer.
					maxrows = visibleCount / columnCount;
				} else {
					// if the elements don't fill the grid perfectly, round up!
					maxrows = (visibleCount / columnCount) + 1;
				}
				int childHeight = heightVisibile * maxrows;
				// With child height 100, 2 rows and spacing 10: 200 + 10 + top padding, then
				// bottom padding is added.
				childHeight = childHeight + (spacing * (maxrows - 1)) + getPaddingTop();
				measuredHeight = getPaddingBottom() + childHeight;
				if (heightMode == MeasureSpec.AT_MOST) {
					measuredHeight = Math.min(heightSize, measuredHeight);
				}

			}
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * Every adapter view is appended once; calling this again adds the views a second time, and a
	 * null adapter changes nothing.
	 */
	public void setGridAdapter(ImageGridAdapter appAdapter) {
		if (appAdapter != null) {
			adapter = appAdapter;
			int count = appAdapter.getCount();
			for (int k = 0; k < count; k++) {
				View generatedView = appAdapter.getView(k, null, null);
				this.addView(generatedView);
			}
		}
	}

	public void setOnItemClickListener(GridItemClickListener listener) {
		this.itemClickListener = listener;
	}

}
