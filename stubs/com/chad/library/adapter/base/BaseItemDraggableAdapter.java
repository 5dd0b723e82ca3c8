// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseItemDraggableAdapter (a library not served
// by any registry), with only the members this app calls (the hooks an ItemTouchHelper callback
// forwards to). Nothing here turns swiping on, so isItemSwipeEnable() is false. Moving a dragged
// row reorders the data list, and a swiped-out row is removed from it; the other hooks do nothing
// here and can be overridden.
package com.chad.library.adapter.base;

import android.graphics.Canvas;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public boolean isItemSwipeEnable() {
        return false;
    }

    /** Index in getData() of the holder's row, or -1. */
    private int dataIndexOf(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        int index = position - getHeaderLayoutCount();
        return index >= 0 && index < getData().size() ? index : -1;
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
    }

    /** Moves the source row's item to the target row's place. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataIndexOf(source);
        int to = dataIndexOf(target);
        if (from < 0 || to < 0 || from == to) {
            return;
        }
        List<T> data = getData();
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        notifyItemMoved(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
    }

    /** Removes the swiped-out row's item. */
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        int index = dataIndexOf(viewHolder);
        if (index >= 0) {
            remove(index);
        }
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
    }

    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                              boolean isCurrentlyActive) {
    }
}
