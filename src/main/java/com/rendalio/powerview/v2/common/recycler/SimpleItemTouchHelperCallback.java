/*
 * Drives drag reordering in a RecyclerView through ItemTouchHelper and reports moves and drops to
 * an ItemTouchHelperAdapter. onSelectedChanged records the adapter position where a gesture
 * starts, onMove forwards each step between items of the same view type, and clearView reports the
 * start and final positions once the item is released. Long-press dragging and swipe gestures are
 * both turned off, so a drag begins only when ItemTouchHelper.startDrag is called.
 */
package com.rendalio.powerview.v2.common.recycler;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Callback for drag and swiping items in a recycler view. For the drag and drop, an
 * {@link ItemTouchHelperAdapter} is necessary to communicate changes for moving or
 * deleting.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public static final float ALPHA_FULL = 1.0f;

    /**
     * Receives every onItemMove and onItemDrop call.
     */
    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Adapter position captured when a gesture begins; -1 until the first one.
     */
    private int startDragPosition = -1;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        // Grid items can be dragged in all four directions with no swipe; other layouts drag only
        // vertically and declare horizontal swipe, though isItemViewSwipeEnabled stops the helper
        // from starting swipes on its own.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
            RecyclerView.ViewHolder target) {
        // restrict moving to only scrolling items of the same view type
        int sourceType = source.getItemViewType();
        int targetType = target.getItemViewType();
        // Returning false leaves the item where it is, so for example an item row cannot be
        // dragged over a header row of another view type.
        if (sourceType != targetType ) {
            return false;
        }

        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // fade out items as they are swiped
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float)viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle call at the end of a gesture, whose holder may be null, is skipped so the
        // recorded start position survives until clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            startDragPosition = viewHolder.getAdapterPosition();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // A holder no longer bound to the adapter has no final position to report. onItemDrop can
        // receive equal positions when the item ends where it started.
        if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            mAdapter.onItemDrop(startDragPosition, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // no impl
    }

}
