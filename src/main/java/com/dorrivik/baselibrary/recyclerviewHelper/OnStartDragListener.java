package com.dorrivik.baselibrary.recyclerviewHelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义接口，用于自定义ViewHolder与ItemTouchHelper的交互
 * 通知Activity或Fragment执行开始拖
 */

public interface OnStartDragListener {

    /**
     * 当ItemTouchHelper通知某个Item开始Drag时回调，此时可以启动Drag事件
     * <p>
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    /**
     * 拖动结束时回调
     */
    void onDragEnd();

}
