package com.rendalio.powerview.v2.common.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Decorator that uses the supplied space in pixels to set the spacing around all items in a grid.
 */
public class GridV2SpacingDecoration extends RecyclerView.ItemDecoration {

   private int space;

   public GridV2SpacingDecoration(int space) {
      this.space = space;
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.set(space, space, space, space);
   }
}
