// Stand-in for BaseRecyclerViewAdapterHelper (BaseQuickAdapter 2.x API), written from the app's callers.
package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BRVAH's MultiItemEntity: an item that names its own row type.
 */
public interface MultiItemEntity {

    int getItemType();
}
