package app.ui.drag;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

import com.chad.library.R;

/**
 * Forwards drag and swipe events to the adapter, but skips holders whose o() value is one of the
 * fixed types below.
 */
public class DragSwipeCallback extends o_2.f_2 {
    private com.chad.library.adapter.base.a_2 adapter;

    private float swipeThreshold = 0.1f;
    private float moveThreshold = 0.7f;
    /**
     * dragFlags and swipeFlags go unchanged into o_2.f_2.v for every non-fixed holder, and the
     * setters do not validate them.
     */
    private int dragFlags = 15;
    private int swipeFlags = 32;

    public DragSwipeCallback(com.chad.library.adapter.base.a_2 adapter) {
        this.adapter = adapter;
    }

    // View types the adapter reserves for its own views; these are never dragged or swiped
    private boolean isFixedViewType(RecyclerView.h0_2 holder) {
        int viewType = holder.o();
        return viewType == 273
                || viewType == 546
                || viewType == 819
                || viewType == 1365;
    }

    @Override
    public boolean A(RecyclerView recyclerView, RecyclerView.h0_2 current, RecyclerView.h0_2 target) {
        // Two holders can be exchanged only when their o() values are equal.
        return current.o() == target.o();
    }

    @Override
    public void B(RecyclerView recyclerView, RecyclerView.h0_2 viewHolder, int fromPos
            , RecyclerView.h0_2 target, int toPos, int x, int y) {
        super.B(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // Only the two holders reach the adapter; fromPos and toPos are not passed on.
        adapter.A2(viewHolder, target);
    }

    @Override
    public void C(RecyclerView.h0_2 viewHolder, int actionState) {
        // c checks the tag set here, so the matching end call (z2 or C2) runs only for holders
        // that started here, and once per start.
        if (actionState == 2 && !isFixedViewType(viewHolder)) {
            adapter.B2(viewHolder);
            viewHolder.a_5.setTag(R.id.BaseQuickAdapter_dragging_support, true);
        } else if (actionState == 1 && !isFixedViewType(viewHolder)) {
            adapter.D2(viewHolder);
            viewHolder.a_5.setTag(R.id.BaseQuickAdapter_swiping_support, true);
        }
        // super.C runs for every actionState, including fixed holders.
        super.C(viewHolder, actionState);
    }

    @Override
    public void D(RecyclerView.h0_2 viewHolder, int actionState) {
        if (!isFixedViewType(viewHolder)) {
            // This runs for any actionState, whereas C acts only on 2 and 1.
            adapter.E2(viewHolder);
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
    public void c(RecyclerView recyclerView, RecyclerView.h0_2 viewHolder) {
        super.c(recyclerView, viewHolder);

        // C never tags fixed holders, so skipping them here keeps each start paired with one end.
        if (isFixedViewType(viewHolder)) {
            return;
        }

        // The tag is null on holders that never started, and only Boolean values are stored under
        // these ids. Resetting it to false makes a repeat call do nothing.
        if (viewHolder.a_5.getTag(R.id.BaseQuickAdapter_dragging_support) != null && (Boolean) viewHolder.a_5.getTag(R.id.BaseQuickAdapter_dragging_support)) {
            adapter.z2(viewHolder);
            viewHolder.a_5.setTag(R.id.BaseQuickAdapter_dragging_support, false);
        }
        if (viewHolder.a_5.getTag(R.id.BaseQuickAdapter_swiping_support) != null && (Boolean) viewHolder.a_5.getTag(R.id.BaseQuickAdapter_swiping_support)) {
            adapter.C2(viewHolder);
            viewHolder.a_5.setTag(R.id.BaseQuickAdapter_swiping_support, false);
        }
    }

    @Override
    public float k(RecyclerView.h0_2 viewHolder) {
        return swipeThreshold;
    }

    @Override
    public int l(RecyclerView recyclerView, RecyclerView.h0_2 viewHolder) {
        if (isFixedViewType(viewHolder)) {
            // Fixed holders get zero drag flags and zero swipe flags.
            return o_2.f_2.v(0, 0);
        }
        return o_2.f_2.v(dragFlags, swipeFlags);
    }

    @Override
    public float n(RecyclerView.h0_2 viewHolder) {
        return moveThreshold;
    }

    @Override
    public boolean s() {
        return adapter.y2();
    }

    @Override
    public boolean t() {
        return false;
    }

    @Override
    public void x(Canvas c, RecyclerView recyclerView, RecyclerView.h0_2 viewHolder
            , float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.x(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // This is the same actionState value that sets the swiping tag in C.
        if (actionState == 1 && !isFixedViewType(viewHolder)) {
            View itemView = viewHolder.a_5;
            // The canvas is clipped to the strip the item has moved away from, with the origin at
            // the strip's top-left, so F2 draws in strip coordinates. Example: left 0, right 1080,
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

            adapter.F2(c, viewHolder, dX, dY, isCurrentlyActive);
            // This must come after F2 so the clip and translation do not carry into later drawing
            // on the canvas.
            c.restore();
        }
    }
}
