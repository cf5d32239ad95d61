package com.rendalio.powerview.v2.common.recycler;

/**
 * Interface for communicating dragging items within recyclers
 */
public interface ItemTouchHelperAdapter {

   /** Notifies adapter to move the item in array list and the return true if successful */
   boolean onItemMove(int fromPosition, int toPosition);

   /** Notifies adapter of item dropped. Can be called when hovering over same item, so callers
    * should check if the position is different.
    */
   void onItemDrop(int fromPosition, int toPosition);
}
