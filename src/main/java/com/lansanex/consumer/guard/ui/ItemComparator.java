package com.lansanex.consumer.guard.ui;

import com.lansanex.consumer.guard.entity.Impression;

import java.util.Comparator;

/**
 * 数据排序（降序）
 **/
public class ItemComparator implements Comparator {

    /**
     * More votes (invNums) sort first. Equal counts compare as 0, so a stable sort keeps their original
     * order.
     */
    public int compareItems(Impression lhs, Impression rhs) {
        int ret = 0;
        if (lhs.invNums < rhs.invNums) {
            ret = 1;
        } else if (lhs.invNums > rhs.invNums) {
            ret = -1;
        }
        return ret;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((Impression) lhs, (Impression) rhs);
    }
}
