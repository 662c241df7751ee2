/*
 * Implemented by code that wants each successful AMap fix from LocationHelper.
 */
package com.lansanex.consumer.guard.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    /**
     * 当定位系统获得位置数据时的回调
     *
     * @param location 定位获取的数据
     */
    public abstract void onLocationFound(AMapLocation location);
}
