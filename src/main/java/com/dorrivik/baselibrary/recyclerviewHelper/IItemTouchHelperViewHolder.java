/*
 * Lets a view holder change its look while it is being dragged or swiped.
 */
package com.dorrivik.baselibrary.recyclerviewHelper;

public interface IItemTouchHelperViewHolder {

    /**
     * 在某个项目被选中时（滑动或拖动)调用。
     */
    void onItemSelected();


    /**
     * 在完成拖放或滑动后调用。
     */
    void onItemClear();
}
