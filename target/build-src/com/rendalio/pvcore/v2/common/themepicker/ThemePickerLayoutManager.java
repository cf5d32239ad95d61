package com.rendalio.pvcore.v2.common.themepicker;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ThemePickerLayoutManager extends GridLayoutManager {
  RecyclerView.Adapter mAdapter;

  public ThemePickerLayoutManager(Context context, int spanCount,
      RecyclerView.Adapter adapter) {
    super(context, spanCount);
    mAdapter = adapter;

    setSpanSizeLookup(new EditViewsSpanSizeLookup());
  }

  /**
   * Section headers span the full row, all other items take a single column.
   */
  public final class EditViewsSpanSizeLookup extends SpanSizeLookup {

    @Override public int getSpanSize(int position) {

      if (mAdapter.getItemViewType(position) == ThemeIconPickerAdapter.TYPE_SECTION_HEADER) {
        return getSpanCount();
      } else if (mAdapter.getItemViewType(position) == ThemeIconPickerAdapter.TYPE_COLOR_PICKER_ITEM) {
      }
      return 1;
    }
  }
}
