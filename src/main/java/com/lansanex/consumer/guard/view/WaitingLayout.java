/*
 * Overlay that shows either a progress panel or a result panel with an icon and text. Both panels
 * are inflated once and added as children, and the overlay starts GONE. showProgress and
 * showResult each make the overlay visible, hide the other panel and reveal their own, while hide
 * removes the overlay. wrapWithLayout and attachTo insert the overlay at index 0 of a parent,
 * filling it.
 */
package com.lansanex.consumer.guard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;

public class WaitingLayout extends FrameLayout {
    private ImageView resultImage;
    private TextView resultText, progressText;
    private LinearLayout resultContainer, progressContainer;
    /**
     * Kept for wrapWithLayout, which inflates the caller's layout with it.
     */
    private LayoutInflater inflater;

    public WaitingLayout(Context context) {
        super(context);
        initViews(context);
    }
    public WaitingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    @SuppressLint("NewApi")public WaitingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so each layout's root layout params are not applied when
        // addView adds it.
        View progressView = inflater.inflate(R.layout.common_progress_layout, null);
        View resultView = inflater.inflate(R.layout.common_result_layout, null);
        progressContainer = (LinearLayout)progressView.findViewById(R.id.container_progress);
        resultContainer = (LinearLayout)resultView.findViewById(R.id.container_response);
        addView(progressView);
        addView(resultView);
        resultImage = (ImageView)(resultContainer.findViewById(R.id.iv_result_show_pic));
        resultText = (TextView)(resultContainer.findViewById(R.id.tv_result_show_content));
        progressText = (TextView)(progressContainer.findViewById(R.id.tv_waiting_show_content));
        // Stays hidden until showProgress or showResult is called.
        setVisibility(GONE);
    }

    private void hideProgress(boolean hide) {
        hideSelf(hide);
        // Only a VISIBLE panel is switched to GONE; an INVISIBLE one is left alone.
        if(progressContainer != null && progressContainer.getVisibility() == VISIBLE)
            progressContainer.setVisibility(GONE);
    }

    private void hideResult(boolean hide) {
        hideSelf(hide);
        if(resultContainer != null && resultContainer.getVisibility() == VISIBLE)
            resultContainer.setVisibility(GONE);
    }

    private void hideSelf(boolean hide) {
        if(hide) {
            setVisibility(GONE);
        }
    }

    public View wrapWithLayout(int layoutResId) {
        // The layout's root must be a ViewGroup, because the inflated view is cast to one.
        ViewGroup decorLayout = (ViewGroup)inflater.inflate(layoutResId, null);
        // Inserts itself at index 0 filling the parent, so it sits beneath
        // the later children of the inflated layout.
        decorLayout.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return decorLayout;
    }

    public View attachTo(ViewGroup container) {
        // Same placement as wrapWithLayout, but into an existing container, which is then
        // returned.
        container.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    public void showProgress() {
        // -1 keeps whatever progress text is already set.
        showProgress(-1);
    }

    public void showResult(int iconResId, String text) {
        setVisibility(VISIBLE);
        hideProgress(false);
        // The icon and text are applied only when the panel was GONE, so calling showResult again
        // while the panel is shown keeps the old ones.
        if(resultContainer != null && resultContainer.getVisibility() == GONE) {
            resultContainer.setVisibility(VISIBLE);
            if(iconResId != -1)
                resultImage.setImageResource(iconResId);
            if(text != null) {
                resultText.setText(text);
            }
        }
    }

    public void hide() {
        // Sets the overlay GONE and hides the progress panel; a shown result panel stays VISIBLE
        // inside the hidden overlay until the next showProgress.
        hideProgress(true);
    }

    public void showProgress(int resId) {
        setVisibility(VISIBLE);
        hideResult(false);
        // Same GONE check as in showResult: a repeated showProgress does not change the text.
        if(progressContainer != null && progressContainer.getVisibility() == GONE) {
            progressContainer.setVisibility(VISIBLE);
            if(resId != -1) {
                progressText.setText(resId);
            }
        }
    }

    /**
     * Only the result panel gets the click listener.
     */
    public void setOnClickToResponseView(OnClickListener listener) {
        resultContainer.setOnClickListener(listener);
    }
}
