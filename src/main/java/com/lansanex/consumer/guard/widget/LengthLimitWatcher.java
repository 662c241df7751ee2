package com.lansanex.consumer.guard.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enforces the length cap on a ControlLenEditText, updates its counter and forwards every event to
 * the user watcher.
 */
class LengthLimitWatcher implements TextWatcher {

    final ControlLenEditText editText;
    int selEnd;
    int selStart;

    LengthLimitWatcher(ControlLenEditText editText) {
        this.editText = editText;
    }

    /**
     * When countEveryCharAsOne is set every char counts 1; otherwise chars 1..126 count 0.5, e.g.
     * "ab中" = 0.5+0.5+1 = 2, and "abc" = 1.5 rounds to 2.
     */
    private long measureLength(CharSequence text) {
        double textLength = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (editText.countEveryCharAsOne) {
                // Every character counts as one
                textLength += 1;
                continue;
            }
            // ASCII characters count as half, all others as one
            if (c > 0 && c < 127) {
                textLength += 0.5D;
            } else {
                textLength += 1;
            }
        }
        return Math.round(textLength);
    }

    private void refreshCounter(String text) {
        if (editText.counterView != null) {
            // Shows remaining capacity, maxLength minus measured length.
            int remaining = (int) (editText.maxLength - measureLength(text));
            editText.counterView.setText("" + remaining + editText.lengthHint);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        int editStart = editText.getSelectionStart();
        // Collapses any selection to a caret at its start.
        editText.setSelection(editStart);

        if (editText.userWatcher != null) {
            editText.userWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editText.userWatcher != null) {
            editText.userWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        selStart = editText.getSelectionStart();
        selEnd = editText.getSelectionEnd();
        // Detached while trimming so the deletes below do not re-enter this method.
        editText.removeTextChangedListener(this);
        boolean overflowed = measureLength(s.toString()) > editText.maxLength;
        if (editText.lengthListener != null) {
            editText.lengthListener.onOverflowChanged(overflowed);
        }

        // Remove characters before the cursor until the text fits the limit; with the cursor at
        // the start (as when text is set in code) they are removed from the end.
        if (selStart <= 0) {
            selStart = selEnd = s.length();
        }
        while (measureLength(s.toString()) > editText.maxLength) {
            editText.getText().delete(selStart - 1, selEnd);
            selStart--;
            selEnd--;
        }
        refreshCounter(s.toString());
        editText.addTextChangedListener(this);

        if (editText.userWatcher != null) {
            editText.userWatcher.onTextChanged(s, start, before, count);
        }
    }
}
