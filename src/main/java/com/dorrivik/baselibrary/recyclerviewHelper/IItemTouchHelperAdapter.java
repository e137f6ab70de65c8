/*
 * Adapter side of drag and swipe: told when an item moves between positions or is removed.
 */
package com.dorrivik.baselibrary.recyclerviewHelper;

public interface IItemTouchHelperAdapter {

    /**
     * 物品移动动作发生时调用。
     */
    void onItemMove(int fromPosition, int toPosition);


    /**
     * 物品移除时调用。
     */
    void onItemDismiss(int position);


}
