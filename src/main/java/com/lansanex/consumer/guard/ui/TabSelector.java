/*
 * Treats each child of a container as a Button in a single-choice group, indexed by child
 * position. The constructor tags every button with its index and a TabClickListener and clears all
 * selections. It then selects initialIndex unless that is -1. A selectedIndex of -1 means nothing
 * is selected, and clearSelection returns to that state.
 */
package com.lansanex.consumer.guard.ui;

import android.view.ViewGroup;
import android.widget.Button;

import com.lansanex.consumer.guard.callback.IndexedCallback;

/**
 * 切换按钮组，同一时间只有一个按钮处于选中状态
 **/
public class TabSelector {

    private int initialIndex;
    int selectedIndex;
    private Button[] buttons;
    private ViewGroup container;
    IndexedCallback listener;

    public TabSelector(ViewGroup container, int position, IndexedCallback listener) {
        this.container = container;
        this.initialIndex = position;
        this.listener = listener;
        initButtons();
        restoreSelection();
    }

    private void restoreSelection() {
        selectedIndex = initialIndex;
        if (initialIndex != -1) {
            buttons[selectedIndex].setSelected(true);
        }
    }

    private void initButtons() {
        buttons = new Button[container.getChildCount()];
        for (int i = 0; i < buttons.length; i++) {
            // Every child must be a Button, or this cast throws ClassCastException.
            buttons[i] = (Button) container.getChildAt(i);
            buttons[i].setTag(i);
            buttons[i].setSelected(false);
            buttons[i].setOnClickListener(new TabClickListener(this));
        }
    }

    public void clearSelection() {
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setSelected(false);
            }
            selectedIndex = -1;
        }
    }

    /**
     * Returns false when index is already selected; otherwise it deselects the old button and
     * selects the new one. index must lie within 0..buttons.length-1.
     */
    public boolean selectTab(int index) {
        boolean changed = false;
        if (selectedIndex != index) {
            if (selectedIndex != -1) {
                buttons[selectedIndex].setSelected(false);
            }
            buttons[index].setSelected(true);
            changed = true;
            selectedIndex = index;
        }
        return changed;
    }
}
