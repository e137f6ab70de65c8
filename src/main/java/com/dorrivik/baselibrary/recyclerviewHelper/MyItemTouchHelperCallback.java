/*
 * Bridges RecyclerView's ItemTouchHelper to an IItemTouchHelperAdapter by passing moves and swipes
 * on as adapter positions. Holders that implement IItemTouchHelperViewHolder are told when they
 * are picked up and when they are released. Long-press drag is off, so a drag starts only when
 * other code asks the ItemTouchHelper to start one.
 */
package com.dorrivik.baselibrary.recyclerviewHelper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemTouchHelperCallback extends  ItemTouchHelper.Callback{
    private IItemTouchHelperAdapter mAdapter;

    public MyItemTouchHelperCallback(IItemTouchHelperAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    // 是否能够长按拖动
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    // 是否能够滑动
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * int dragFlags：拖动标记
     * int swipeFlags：侧滑删除标记
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag is allowed up, down, left and right, which also covers grid layouts; the swipe
        // flags are 0, so no swipe direction is enabled for any item.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);

    }

    // 如果你拖动一个item的时候你就需要把它的位置和被拖动的位置进行交换
    // 由原来的位置交换到目标位置,并且通知适配器位置已经改变
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the item at
        // its new position; the adapter must reorder its own data and notify the move.
        mAdapter.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        //滑动事件
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    //当Item被拖动或滑动而选中的时候
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof IItemTouchHelperViewHolder) {
                IItemTouchHelperViewHolder itemViewHolder = (IItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        // Selection is reported before the base call; a release arrives with actionState IDLE and
        // is handled in clearView instead.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof IItemTouchHelperViewHolder) {
            IItemTouchHelperViewHolder itemViewHolder = (IItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
