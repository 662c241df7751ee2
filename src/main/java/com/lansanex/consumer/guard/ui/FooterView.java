/*
 * Footer row for a list that shows a progress bar and a status text for the current FooterState.
 * It inflates its layout once and measures itself during construction. It keeps measuredHeight so
 * LoadMoreScrollListener can collapse it with a negative bottom padding. setState updates the bar
 * and the text only when the state actually changes.
 */
package com.lansanex.consumer.guard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;

/**
 * 刷新时的底部项
 **/
class FooterView extends LinearLayout {

    private ProgressBar progressBar = null;
    private TextView textView = null;
    public int measuredHeight;
    public int measuredWidth;

    private FooterState state = FooterState.none;
    private int normalTextRes = R.string.auto_more_normal;
    private int refreshingTextRes = R.string.auto_more_refreshing;
    private int noDataTextRes = R.string.auto_more_no_data;
    private int failedTextRes = R.string.auto_more_failed;
    final LoadMoreScrollListener owner;

    public FooterView(LoadMoreScrollListener owner, Context context) {
        this(owner, context, null);
    }

    public FooterView(LoadMoreScrollListener owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listview_footer, this);
        progressBar = (ProgressBar) findViewById(R.id.listview_more_view_progressbar);
        textView = (TextView) findViewById(R.id.listview_more_view_refresh_txt);

        // UNSPECIFIED specs with size 0 let the layout report its natural size before it is
        // attached to any parent.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        measuredHeight = this.getMeasuredHeight();
        measuredWidth = this.getMeasuredWidth();
    }

    /** 状态更变复写的text文本 */
    private void updateText() {
        // none has no case, so the text stays as inflated; the owner moves the footer from none to
        // normal right after creating it.
        switch (state) {
            case normal:
                textView.setText(normalTextRes);
                break;
            case refreshing:
                textView.setText(refreshingTextRes);
                break;
            case failed:
                textView.setText(failedTextRes);
                break;
            case noData:
                textView.setText(noDataTextRes);
                break;
        }
    }

    public FooterState getState() {
        return state;
    }

    public void setState(FooterState foot) {
        // Skipping equal states avoids redundant view updates. The progress bar is visible only in
        // refreshing and is gone in every other state, including none.
        if (this.state != foot) {
            this.state = foot;
            if (foot == FooterState.refreshing) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (foot == FooterState.noData) {
                progressBar.setVisibility(View.GONE);
            } else if (foot == FooterState.failed) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            updateText();
        }
    }

    public boolean isRefreshing() {
        return this.state == FooterState.refreshing;
    }
}
