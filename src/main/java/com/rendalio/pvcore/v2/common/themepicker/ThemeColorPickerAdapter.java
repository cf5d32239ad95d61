/*
 * Lists every color id from HDTheme.getColorIds() as a grid row and tracks which one is selected.
 * A row is drawn as selected when its id equals mSelectedColorId. mSelectedColorPosition records
 * which row to refresh when the selection moves. A click updates both fields, redraws the old and
 * new rows, and reports the new id to the registered listener, while setColorId changes the
 * selection without calling the listener.
 */
package com.rendalio.pvcore.v2.common.themepicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.views.ColorPickerItemView;

import java.util.ArrayList;
import java.util.List;

public class ThemeColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_COLOR_PICKER_ITEM = 1;
    /**
     * Holds Integer color ids in the same order as HDTheme.getColorIds().
     */
    private final List<Object> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Stays 0 if the initial id is not in the list. In that case no row shows as selected, but row
     * 0 is the one refreshed on the next change.
     */
    private int mSelectedColorPosition = 0;
    private int mSelectedColorId = 0;
    private OnThemeChangedListener mCallback;

    public ThemeColorPickerAdapter(final Context context, int initialColorId) {
        mInflater = LayoutInflater.from(context);

        mSelectedColorId = initialColorId;
        int[] colorIds = HDTheme.getColorIds();
        for (int i = 0; i < colorIds.length; i++) {
            // The index is taken before the add, so it equals i. If the same id appears twice, the
            // later match wins.
            if (colorIds[i] == mSelectedColorId) {
                mSelectedColorPosition = mItems.size();
            }
            mItems.add(colorIds[i]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ColorPickerItemViewHolder(mInflater.inflate(R.layout.item_color_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ColorPickerItemViewHolder viewHolder = (ColorPickerItemViewHolder) holder;
        // The unboxing cast relies on every item being an Integer.
        final int colorId = (int) mItems.get(position);
        viewHolder.colorPickerView.setHeaderColor(HDTheme.getPrimaryColor(colorId));
        viewHolder.colorPickerView.setFooterColor(HDTheme.getSecondaryColor(colorId));
        // Selection is decided by id, not by position.
        viewHolder.colorPickerView.setSelected(colorId == mSelectedColorId);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current adapter position is read at click time, not the position
                // passed to this bind, so a row that has moved reports where it is now.
                onColorClicked(colorId, holder.getAdapterPosition());
            }
        });
    }

    private void onColorClicked(int colorId, int position) {
        int previousPosition = mSelectedColorPosition;
        // The position is updated even when the same color is clicked again.
        mSelectedColorPosition = position;
        // Re-clicking the selected color redraws nothing and fires no callback. If id 7 is
        // selected at row 2 and row 5 with id 9 is clicked, rows 2 and 5 are refreshed and the
        // listener gets 9.
        if (mSelectedColorId != colorId) {
            notifyItemChanged(previousPosition);
            notifyItemChanged(mSelectedColorPosition);
            if (mCallback != null) {
                // The listener runs before the id is stored, so getCurrentColorId still returns
                // the old id inside the callback.
                mCallback.onColorChanged(colorId);
            }
        }
        // The rows refreshed above rebind on a later layout pass, when this new id is already in
        // place.
        mSelectedColorId = colorId;
    }

    public int getCurrentColorId() {
        return mSelectedColorId;
    }

    /**
     * Unlike a click, this sets the selection without telling the listener.
     */
    public void setColorId(int colorId) {
        mSelectedColorId = colorId;
        // The previously selected row is redrawn first so that it loses its highlight.
        notifyItemChanged(mSelectedColorPosition);
        for (int i = 0; i < mItems.size(); i++) {
            Object colorIdObj = mItems.get(i);
            // If the id is not found, mSelectedColorPosition keeps its old value and no row shows
            // as selected.
            if (colorIdObj instanceof Integer && (int) colorIdObj == colorId) {
                mSelectedColorPosition = i;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single type.
        return TYPE_COLOR_PICKER_ITEM;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnThemeChangedListener(OnThemeChangedListener listener) {
        this.mCallback = listener;
    }

    public static class ColorPickerItemViewHolder extends RecyclerView.ViewHolder {
        ColorPickerItemView colorPickerView;

        public ColorPickerItemViewHolder(View itemView) {
            super(itemView);
            // Fills colorPickerView through
            // ThemeColorPickerAdapter$ColorPickerItemViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
