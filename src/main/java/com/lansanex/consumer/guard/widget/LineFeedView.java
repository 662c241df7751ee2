/*
 * A ViewGroup that flows its children left to right and wraps to a new line when the next child
 * would pass the right padding. onMeasure measures each visible child, tracks lineHeight as the
 * tallest child plus verticalSpacing, and stops counting once maxLines is exceeded. onLayout
 * applies the same wrap rule and steps rows by the lineHeight left from the last measure pass.
 * When a child would land beyond maxLines, onLayout tells overflowListener. Spacing and the line
 * limit come from the LineFeedView XML attributes.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lansanex.consumer.guard.R;

public class LineFeedView extends ViewGroup {

	/**
	 * A value of 0 or less means no line limit, because both loops also test maxLines > 0.
	 */
	private int maxLines;
	private int horizontalSpacing = 10;
	private int verticalSpacing = 10;
	/**
	 * This is shared between passes: onLayout does not recompute it and relies on the value from
	 * the latest onMeasure.
	 */
	private int lineHeight;// 行高
	private int currentLine = 1;
	protected StateChangeListener overflowListener;

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineFeedView);
			this.maxLines = typedArray.getInt(R.styleable.LineFeedView_maxLine, 0);
			this.horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.LineFeedView_spacingHorizontal, 10);
			this.verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.LineFeedView_spacingVertical, 10);
			typedArray.recycle();
		}
	}

	public LineFeedView(Context context) {
		this(context, null);
	}

	public LineFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获得自定义控件的宽度和测量模式
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		assert (widthMode != MeasureSpec.UNSPECIFIED);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int maxWidth = measuredWidth - getPaddingLeft() - getPaddingRight();// 有效宽度
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int heightSize = measuredHeight - getPaddingTop() - getPaddingBottom();// 有效高度
		int childCount = getChildCount();// 子view的数量
		int currentLineWidth = getPaddingLeft();// 默认从左边开始处理
		int currentLineHeight = getPaddingTop();
		int heightSpec = MeasureSpec.UNSPECIFIED;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Children may use up to the content height when the parent caps it. Otherwise they are
		// measured with no height limit.
		if (heightMode == MeasureSpec.AT_MOST) {
			heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		lineHeight = 0;
		currentLine = 1;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
			child.measure(childWidthSpec, heightSpec);
			int childMeasuredWidth = child.getMeasuredWidth();
			// This is a running maximum over every child so far, so one tall child raises the row
			// step for all rows in onLayout.
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + verticalSpacing);// 保证高度是内部最高元素的高度
			// Example: width 300, paddings 10, two 100-wide children with spacing 10 leave
			// currentLineWidth at 10+110+110=230. A third child 70 wide gives 300 > 290, so it
			// wraps.
			if (currentLineWidth + childMeasuredWidth > measuredWidth - getPaddingRight()) {// 换行
				currentLine++;
				currentLineWidth = getPaddingLeft();// 充值默认行宽
				currentLineHeight += lineHeight;// 累加得到当前的高度
			}
			currentLineWidth += childMeasuredWidth + horizontalSpacing;// 加上子view之前的间距和当前子view的宽度
			if ((this.currentLine > this.maxLines) && (this.maxLines > 0)) {// 如果设定了最大行数的限制，就直接返回，不在继续循环
				currentLine = 1;
				// This takes back the height added for the overflowing line, so only maxLines rows
				// are measured.
				currentLineHeight -= lineHeight;
				break;
			}

		}
		int measureHeight;
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			measureHeight = currentLineHeight + lineHeight;
		} else if (heightMode == MeasureSpec.AT_MOST && (lineHeight + currentLineHeight) < heightSize) {
			measureHeight = currentLineHeight + lineHeight; // 最小高度
		} else {
			measureHeight = heightSize;
		}
		// Each line's lineHeight includes one verticalSpacing, so one spacing is removed for the
		// last line. Example: two lines of 40 px children with spacing 10 give top padding + 100 -
		// 10.
		setMeasuredDimension(measuredWidth, measureHeight - verticalSpacing);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This is the full width including padding, so the wrap test matches onMeasure's
		// measuredWidth minus right padding.
		int width = r - l;
		int cl = getPaddingLeft();
		int ct = getPaddingTop();
		currentLine = 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Wraps where onMeasure does: at the width less the right padding.
			if ((cl + childWidth) > width - getPaddingRight()) {// 转下一行
				currentLine++;
				cl = getPaddingLeft();
				ct += lineHeight;
			}
			if (this.currentLine > this.maxLines && this.maxLines > 0) {
				if (overflowListener != null) {
					// The first argument is true when children remain after index i. Child i and
					// any later children are not laid out in this pass.
					overflowListener.onStateChanged(i < getChildCount() - 1, i);
				}
				break;
			}
			child.layout(cl, ct, cl + childWidth, ct + childHeight);
			cl += childWidth + horizontalSpacing;
		}
	}

}
