package com.rendalio.pvcore.v2.common.recycler;

/**
 * Interface for the items in recyclerview, to implement moving and dropping by user gesture.
 */

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDrop(int fromPosition, int toPosition);
}
