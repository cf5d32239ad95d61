package com.rendalio.powerview.v2.common.themepicker;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ThemePickerLayoutManager extends GridLayoutManager {

    RecyclerView.Adapter mAdapter;

    /**
     * Creates a vertical GridLayoutManager
     *
     * @param context Current context, will be used to access util methods.
     * @param adapter Adapter instance for ItemViewHolder view type identification
     */
    public ThemePickerLayoutManager(Context context, int spanCount, RecyclerView.Adapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup(new EditViewsSpanSizeLookup());
    }

    /**
     * View types 1 and 2 take the full row, all others a single cell.
     */
    public final class EditViewsSpanSizeLookup extends SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (mAdapter.getItemViewType(position) == 2
                    || mAdapter.getItemViewType(position) == 1) {
                return getSpanCount();
            } else if (mAdapter.getItemViewType(position) == 3) {
                return 1;
            } else {
                //Default to '1'. This should not happen
                return 1;
            }
        }
    }

}
