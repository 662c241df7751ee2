/*
 * Handles taps on hot-news rows for HotNewsAdapter. It reads the row position from the tapped
 * view's tag, gets the ExposureData from the adapter, and acts according to the view id. Portrait
 * and name taps open the author's user page. Share and comment taps go to the adapter's
 * itemClickListener when one is set.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.ui.activitys.UserCenterActivity;
import com.lansanex.consumer.guard.util.AppUtils;

class HotNewsClickListener implements View.OnClickListener {

    final HotNewsAdapter owner;

    HotNewsClickListener(HotNewsAdapter owner) {
        this.owner = owner;
    }

    /**
     * Opens UserCenterActivity with the author under the "userinfo" key only when newsDetail and
     * its author exist and the uid is not "0". Items without newsDetail do nothing here.
     */
    public void openUserCenter(ExposureData exposureData) {
        if (exposureData.newsDetail != null) {
        	if(exposureData.newsDetail.author != null){
        		if (!"0".equals(exposureData.newsDetail.author.uid)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userinfo", exposureData.newsDetail.author);
                    AppUtils.openActivity(owner.context, UserCenterActivity.class, bundle);
                }
        	}
        }
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer position that HotNewsAdapter set; without it, the unboxing
        // fails.
        int position = (Integer) v.getTag();
        ExposureData item = (ExposureData) owner.getItem(position);
        switch (v.getId()) {
            case R.id.iv_hot_news_item_portrait:
                // 个人中心
                openUserCenter(item);
                break;
            case R.id.tv_hot_news_item_name:
                // 个人中心
                openUserCenter(item);
                break;
            // Share and comment are both sent to onItemChildClick; the receiver tells them apart by
            // the view's id.
            case R.id.container_share:
                // 分享
                if (owner.itemClickListener != null) {
                    owner.itemClickListener.onItemChildClick(v, item, position);
                }
                break;
            case R.id.container_comment:
                // 评论
                if (owner.itemClickListener != null) {
                    owner.itemClickListener.onItemChildClick(v, item, position);
                }
                break;
        }
    }
}
