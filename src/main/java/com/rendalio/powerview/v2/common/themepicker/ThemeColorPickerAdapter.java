/*
 * Fills a RecyclerView grid with one swatch per color id from HDTheme.getColorIds, painting each
 * swatch with that theme's primary and secondary color and marking the selected one. The adapter
 * keeps both the selected id and its row position, so a change refreshes only the old and new rows
 * instead of the whole list. A click updates that pair and reports a real change to the
 * OnThemeChangedListener given to setOnThemeChangedListener. setColorId moves the selection from
 * outside without reporting it.
 */
package com.rendalio.powerview.v2.common.themepicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDTheme;
import com.rendalio.powerview.views.ColorPickerItemView;

import java.util.ArrayList;
import java.util.List;

public class ThemeColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_COLOR_PICKER_ITEM = 1;
    /**
     * Holds boxed Integer color ids in HDTheme.getColorIds order; the element type is Object, so
     * every read casts back to int.
     */
    private final List<Object> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private int mSelectedColorId = 0;
    /**
     * Row index of mSelectedColorId, kept in step with it so that notifyItemChanged can clear the
     * old highlight.
     */
    private int mSelectedColorPosition = 0;
    private OnThemeChangedListener mCallback;

    public ThemeColorPickerAdapter(Context context, int selectedColorId) {
        mInflater = LayoutInflater.from(context);

        mSelectedColorId = selectedColorId;

        // The position is taken before the add, so it equals the new item's index: for ids 5, 7, 9
        // with 7 selected, the size is 1 when 7 is reached. An id that is not in the list leaves
        // the position at 0.
        for (int colorId : HDTheme.getColorIds()) {
            if (colorId == mSelectedColorId)
                mSelectedColorPosition = mItems.size();
            mItems.add(colorId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorPickerItemViewHolder(mInflater.inflate(R.layout.item_color_picker, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ColorPickerItemViewHolder viewHolder = (ColorPickerItemViewHolder) holder;

        final int colorId = (int) mItems.get(position);
        viewHolder.colorPickerView.setHeaderColor(HDTheme.getPrimaryColor(colorId));
        viewHolder.colorPickerView.setFooterColor(HDTheme.getSecondaryColor(colorId));
        viewHolder.colorPickerView.setSelected(colorId == mSelectedColorId);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // getAdapterPosition is read at click time rather than captured at bind time, so
                // the index stays current if rows move after binding.
                onColorClicked(colorId, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Both rows are refreshed and the listener is told only when the clicked color differs from
     * the current one, so re-clicking the selected swatch changes nothing visible.
     */
    private void onColorClicked(int colorId, int position) {
        final int lastSelectedPosition = mSelectedColorPosition;
        mSelectedColorPosition = position;
        if (mSelectedColorId != colorId) {
            notifyItemChanged(lastSelectedPosition);
            notifyItemChanged(mSelectedColorPosition);

            if (mCallback != null)
                mCallback.onColorChanged(colorId);
        }

        mSelectedColorId = colorId;
    }

    public int getCurrentColorId() {
        return mSelectedColorId;
    }

    public void setColorId(int colorId) {
        mSelectedColorId = colorId;

        for (int i = 0; i < mItems.size(); i++) {
            Object currentObj = mItems.get(i);
            // Linear search for the row holding colorId. When no row matches, the id is still
            // stored, but the position and the rows are left as they were.
            if ((currentObj instanceof Integer) && (int) currentObj == colorId) {
                // Clear the previous selection and remember the new position
                notifyItemChanged(mSelectedColorPosition);
                mSelectedColorPosition = i;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnThemeChangedListener(OnThemeChangedListener callback) {
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_COLOR_PICKER_ITEM;
    }

    public static class ColorPickerItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item)
        ColorPickerItemView colorPickerView;

        public ColorPickerItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
