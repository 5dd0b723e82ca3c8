package app.ui.drag;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.R;

/**
 * Forwards drag and swipe events to the adapter, but skips holders whose getItemViewType() value is one of the
 * fixed types below.
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {
    private com.chad.library.adapter.base.BaseItemDraggableAdapter adapter;

    private float swipeThreshold = 0.7f;
    private float moveThreshold = 0.1f;
    /**
     * dragFlags and swipeFlags go unchanged into ItemTouchHelper.Callback.makeMovementFlags for every non-fixed holder, and the
     * setters do not validate them.
     */
    private int dragFlags = 15;
    private int swipeFlags = 32;

    public DragSwipeCallback(com.chad.library.adapter.base.BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    // View types the adapter reserves for its own views; these are never dragged or swiped
    private boolean isFixedViewType(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        return viewType == 273
                || viewType == 546
                || viewType == 819
                || viewType == 1365;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Two holders can be exchanged only when their getItemViewType() values are equal.
        return current.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos
            , RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // Only the two holders reach the adapter; fromPos and toPos are not passed on.
        adapter.onItemDragMoving(viewHolder, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // clearView checks the tag set here, so the matching end call (onItemDragEnd or onItemSwipeClear) runs only for holders
        // that started here, and once per start.
        if (actionState == 2 && !isFixedViewType(viewHolder)) {
            adapter.onItemDragStart(viewHolder);
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, true);
        } else if (actionState == 1 && !isFixedViewType(viewHolder)) {
            adapter.onItemSwipeStart(viewHolder);
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, true);
        }
        // super.onSelectedChanged runs for every actionState, including fixed holders.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (!isFixedViewType(viewHolder)) {
            // This runs for any actionState, whereas onSelectedChanged acts only on 2 and 1.
            adapter.onItemSwiped(viewHolder);
        }
    }


    public void setDragFlags(int dragFlags) {
        this.dragFlags = dragFlags;
    }

    public void setSwipeThreshold(float swipeRatio) {
        this.swipeThreshold = swipeRatio;
    }

    public void setSwipeFlags(int swipeFlags) {
        this.swipeFlags = swipeFlags;
    }

    public void setMoveThreshold(float moveRatio) {
        this.moveThreshold = moveRatio;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // onSelectedChanged never tags fixed holders, so skipping them here keeps each start paired with one end.
        if (isFixedViewType(viewHolder)) {
            return;
        }

        // The tag is null on holders that never started, and only Boolean values are stored under
        // these ids. Resetting it to false makes a repeat call do nothing.
        if (viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support) != null && (Boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support)) {
            adapter.onItemDragEnd(viewHolder);
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, false);
        }
        if (viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support) != null && (Boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support)) {
            adapter.onItemSwipeClear(viewHolder);
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, false);
        }
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return moveThreshold;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isFixedViewType(viewHolder)) {
            // Fixed holders get zero drag flags and zero swipe flags.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.isItemSwipeEnable();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder
            , float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // This is the same actionState value that sets the swiping tag in onSelectedChanged.
        if (actionState == 1 && !isFixedViewType(viewHolder)) {
            View itemView = viewHolder.itemView;
            // The canvas is clipped to the strip the item has moved away from, with the origin at
            // the strip's top-left, so onItemSwiping draws in strip coordinates. Example: left 0, right 1080,
            // dX 200 gives the clip 0..200; dX -200 gives 880..1080 with the origin at x 880.
            c.save();
            if (dX > 0) {
                c.clipRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX
                        , itemView.getBottom());
                c.translate(itemView.getLeft(), itemView.getTop());
            } else {
                c.clipRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight()
                        , itemView.getBottom());
                c.translate(itemView.getRight() + dX, itemView.getTop());
            }

            adapter.onItemSwiping(c, viewHolder, dX, dY, isCurrentlyActive);
            // This must come after onItemSwiping so the clip and translation do not carry into later drawing
            // on the canvas.
            c.restore();
        }
    }
}
