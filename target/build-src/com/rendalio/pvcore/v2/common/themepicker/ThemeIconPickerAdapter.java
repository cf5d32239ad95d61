package com.rendalio.pvcore.v2.common.themepicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.util.HDIcons;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ThemeIconPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static final int TYPE_SECTION_HEADER = 2;
  public static final int TYPE_COLOR_PICKER_ITEM = 3;
  public static final int TYPE_ICON_ITEM = 4;

  private final List<Object> mItems = new ArrayList<>();
  private int mSelectedIconId = 0;
  private String mCategoryHLifeStyle;
  private String mCategoryHome;
  private String mCategoryWeatherTime;
  private int positionCategory1Header;
  private int positionCategory2Header;
  private int positionCategory3Header;
  private OnThemeChangedListener mCallback;

  public ThemeIconPickerAdapter(Context context, int selectedIcon) {
    mCategoryHLifeStyle = context.getString(R.string.icon_category_lifestyle);
    mCategoryHome = context.getString(R.string.icon_category_home);
    mCategoryWeatherTime = context.getString(R.string.icon_category_weather_and_time);
    mSelectedIconId = selectedIcon;
    mItems.add(mCategoryHLifeStyle);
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

    switch (viewType) {
      case TYPE_SECTION_HEADER:
        return SimpleHeaderViewHolder.createInParent(parent);
      case TYPE_ICON_ITEM:
      default:
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, parent,
            false);
        return new IconViewHolder(v);
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

    switch (getItemViewType(position)) {
      case TYPE_SECTION_HEADER:
        SimpleHeaderViewHolder simpleHeaderViewHolder = (SimpleHeaderViewHolder) holder;
        if(position == positionCategory1Header) {
            simpleHeaderViewHolder.headerLabel.setText(mCategoryHLifeStyle);
        } else if(position == positionCategory2Header) {
          simpleHeaderViewHolder.headerLabel.setText(mCategoryHome);
        } else if(position == positionCategory3Header) {
          simpleHeaderViewHolder.headerLabel.setText(mCategoryWeatherTime);
        }

        break;
      case TYPE_COLOR_PICKER_ITEM:
        break;
      case TYPE_ICON_ITEM:
      default:
        final IconViewHolder iconHolder = (IconViewHolder) holder;
        final int iconId = (int) mItems.get(position);
        iconHolder.iconView.setImageResource(HDTheme.getDrawableId(iconId));
        iconHolder.iconView.setSelected(iconId == mSelectedIconId);
        iconHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onIconClicked(iconId);
          }
        });

        break;
    }
  }

  private void onIconClicked(int iconId) {
    mSelectedIconId = iconId;
    if (mCallback != null) {
      mCallback.onIconChanged(iconId);
    }
    notifyDataSetChanged();
  }

  public int getCurrentIconId() {
    return mSelectedIconId;
  }

  public void setIconId(int iconId) {
    mSelectedIconId = iconId;
    notifyDataSetChanged();
  }

  /**
   * Category header positions are section headers, everything else is an icon.
   *
   * @param position item index
   * @return item type
   */
  @Override
  public int getItemViewType(int position) {

    if(position == positionCategory1Header || position == positionCategory2Header || position == positionCategory3Header) {
      return TYPE_SECTION_HEADER;
    }

    return TYPE_ICON_ITEM;
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  public void setOnThemeChangedListener(OnThemeChangedListener listener) {
    mCallback = listener;
  }

  public static class IconViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon) ImageView iconView;

    public IconViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
