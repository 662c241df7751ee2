/*
 * Selects the tapped button by the index stored in its tag and notifies the owner's listener with
 * that index and view. A tap on the button that is already selected does nothing.
 */
package com.lansanex.consumer.guard.ui;

import android.view.View;

/**
 * 切换按钮点击事件处理
 **/
class TabClickListener implements View.OnClickListener {
    final TabSelector owner;

    TabClickListener(TabSelector owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (owner.selectedIndex != index) {
            owner.selectTab(index);
            if (owner.listener != null) {
                owner.listener.onResult(index, v);
            }
        }
    }
}
