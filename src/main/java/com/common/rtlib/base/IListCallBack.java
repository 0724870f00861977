/*
 * Declares the single hook through which a list screen registers its click listeners.
 */
package com.common.rtlib.base;

public interface IListCallBack {

    // 设置点击事件
    void initViewListener();
}
