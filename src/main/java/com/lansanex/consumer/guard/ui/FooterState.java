package com.lansanex.consumer.guard.ui;

/**
 * 底部刷新状态
 **/
public enum FooterState {
    /** 初始 */
    none,
    /** 普通 */
    normal,
    /** 加载中 */
    refreshing,
    /** 无数据 */
    noData,
    /** 加载失败 */
    failed
}
