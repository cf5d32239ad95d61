/*
 * Builds a sectioned icon grid of three headers with localized category titles, each followed by
 * the scene icon ids of HDIcons.sceneIconIdsCategory1, 2 or 3. The item list mixes header Strings
 * with Integer ids, and getItemViewType tells them apart only through the three recorded header
 * positions, so the list and those positions must change together. Only the selected icon id is
 * tracked. Both a click and setIconId redraw every row through notifyDataSetChanged, and only a
 * click reports to the OnThemeChangedListener.
 */
package com.rendalio.powerview.v2.common.themepicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDIcons;
import com.rendalio.powerview.data.api.models.HDTheme;

import java.util.ArrayList;
import java.util.List;

public class ThemeIconPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER_FIRST = 1;
    public static final int TYPE_SECTION_HEADER = 2;
    public static final int TYPE_COLOR_PICKER_ITEM = 3;
    public static final int TYPE_ICON_ITEM = 4;
    /**
     * Header titles and boxed icon ids in display order.
     */
    private final List<Object> mItems = new ArrayList<>();
    private String mCategoryHLifeStyle;
    private String mCategoryHome;
    private String mCategoryWeatherTime;
    private int mSelectedIconId = 0;

    /**
     * Indexes of the three header entries in mItems; with 4 icons in category 1 and 3 in category
     * 2, they are 0, 5 and 9.
     */
    private int positionCategory1Header;
    private int positionCategory2Header;
    private int positionCategory3Header;
    private OnThemeChangedListener mCallback;

    public ThemeIconPickerAdapter(Context ctx, int selectedIconId) {
        mCategoryHLifeStyle = ctx.getString(R.string.icon_category_lifestyle);
        mCategoryHome = ctx.getString(R.string.icon_category_home);
        mCategoryWeatherTime = ctx.getString(R.string.icon_category_weather_and_time);

        mSelectedIconId = selectedIconId;

        mItems.add(mCategoryHLifeStyle);
        // Read right after the add, size minus one is the header's own index.
        positionCategory1Header = mItems.size() - 1;
        for (int iconId : HDIcons.sceneIconIdsCategory1) {
            mItems.add(iconId);
        }

        mItems.add(mCategoryHome);
        positionCategory2Header = mItems.size() - 1;
        for (int iconId : HDIcons.sceneIconIdsCategory2) {
            mItems.add(iconId);
        }

        mItems.add(mCategoryWeatherTime);
        positionCategory3Header = mItems.size() - 1;
        for (int iconId : HDIcons.sceneIconIdsCategory3) {
            mItems.add(iconId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER_FIRST) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_scene_header_first,
                            parent, false));
        } else if (viewType == TYPE_SECTION_HEADER) {
            // Section headers use the layout that has a separator.
            return new HeaderViewHolderWithSeparator(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hd_icon_picker_header, parent, false));
        }

        // Any other view type, including TYPE_ICON_ITEM, gets an icon row.
        return new IconViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_icon,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == TYPE_SECTION_HEADER) {
            HeaderViewHolderWithSeparator viewHolder = (HeaderViewHolderWithSeparator) holder;

            // The title is picked by matching the position to a stored header index rather than by
            // reading mItems.
            if (position == positionCategory1Header)
                viewHolder.textView.setText(mCategoryHLifeStyle);
            else if (position == positionCategory2Header)
                viewHolder.textView.setText(mCategoryHome);
            else if (position == positionCategory3Header)
                viewHolder.textView.setText(mCategoryWeatherTime);
        } else if (type == TYPE_ICON_ITEM) {
            IconViewHolder viewHolder = (IconViewHolder) holder;

            // The cast holds because positions that are not headers contain only Integer ids.
            final int iconId = (int) mItems.get(position);
            viewHolder.iconView.setImageResource(HDTheme.getDrawableId(iconId));
            viewHolder.iconView.setSelected(iconId == mSelectedIconId);

            // The listener captures the id bound here, and a recycled view gets a new listener on
            // each bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onIconClicked(iconId);
                }
            });
        }
    }

    /**
     * No previous position is kept, so a full notifyDataSetChanged is what clears the old
     * highlight. The listener fires even when the same icon is clicked again.
     */
    private void onIconClicked(int iconId) {
        mSelectedIconId = iconId;

        if (mCallback != null)
            mCallback.onIconChanged(iconId);

        notifyDataSetChanged();
    }

    public int getCurrentIconId() {
        return mSelectedIconId;
    }

    /**
     * Selects an icon from outside: redraws all rows but does not notify the listener.
     */
    public void setIconId(int iconId) {
        mSelectedIconId = iconId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position that is not one of the three headers is treated as an icon.
        if (position == positionCategory1Header || position == positionCategory2Header || position == positionCategory3Header)
            return TYPE_SECTION_HEADER;

        return TYPE_ICON_ITEM;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnThemeChangedListener(OnThemeChangedListener callback) {
        mCallback = callback;
    }

    public static class HeaderViewHolderWithSeparator extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view)
        TextView textView;

        public HeaderViewHolderWithSeparator(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view)
        TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
