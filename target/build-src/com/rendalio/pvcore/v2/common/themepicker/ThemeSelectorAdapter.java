package com.rendalio.pvcore.v2.common.themepicker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rendalio.powerview.R;

public class ThemeSelectorAdapter extends FragmentPagerAdapter {
  private int colorId = -1;
  private int iconId = -1;
  private ThemeColorPickerFragment mColorPickerFragment;
  private ThemeIconPickerFragment mIconPickerFragment;
  private Context mContext;

  public ThemeSelectorAdapter(FragmentManager fm, Context context) {
    super(fm);
    mContext = context;
  }

  @Override
  public Fragment getItem(int i) {
    switch (i) {
      case 0:
        if (iconId != -1) {
          mIconPickerFragment = ThemeIconPickerFragment.newInstance(iconId);
        } else {
          mIconPickerFragment = ThemeIconPickerFragment.newInstance();
        }

        return mIconPickerFragment;
      case 1:
        if (colorId != -1) {
          mColorPickerFragment = ThemeColorPickerFragment.newInstance(colorId);
        } else {
          mColorPickerFragment = ThemeColorPickerFragment.newInstance();
        }

        return mColorPickerFragment;
      default:
        return null;
    }

  }

  @Override
  public int getCount() {
    return 2;
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    switch (position) {
      case 1:
        return new String(mContext.getResources().getString(R.string.color));
      case 0:
        return new String(mContext.getResources().getString(R.string.icons));
      default:
        return null;
    }
  }

  public void setColorId(int colorId) {
    this.colorId = colorId;
  }

  public void setIds(int colorId, int iconId) {
    this.colorId = colorId;
    this.iconId = iconId;

    if (mColorPickerFragment != null) {
      mColorPickerFragment.setColorId(colorId);
    }

    if (mIconPickerFragment != null) {
      mIconPickerFragment.setIconId(iconId);
    }
  }
}
