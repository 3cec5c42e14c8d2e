package com.chad.library.adapter.base.entity;

/**
 * Replacement for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served here), written
 * from the app's beans: the row type that BaseMultiItemQuickAdapter picks a layout by.
 */
public interface MultiItemEntity {

    int getItemType();
}
