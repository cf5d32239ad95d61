/*
 * Serves the two picker pages, icons at position 0 and colors at 1. Each page is built with the
 * stored id, or with no id when that id is -1. The adapter keeps the last fragment it built of
 * each kind, so setIds can push new ids into pages that already exist, while the stored ids seed
 * pages built later. Tab titles come from string resources.
 */
package com.rendalio.powerview.v2.common.themepicker;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rendalio.powerview.R;

public class ThemeSelectorAdapter extends FragmentPagerAdapter {

    private ThemeColorPickerFragment mColorPickerFragment;
    private ThemeIconPickerFragment mIconPickerFragment;
    private Context mContext;
    private int colorId = -1;
    private int iconId = -1;

    public ThemeSelectorAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The pager calls getItem only when it needs a new fragment, so the id stored at
                // that moment is used. -1 falls back to the fragment's no-argument factory.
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
            // Positions outside 0..1 give null; getCount of 2 keeps the pager from asking for
            // them.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return new String(mContext.getResources().getString(R.string.icons));
            case 1:
                return new String(mContext.getResources().getString(R.string.color));
            default:
                return null;
        }
    }

    /**
     * Only stores the id for a color page built later. Unlike setIds, it does not touch a color
     * fragment that already exists.
     */
    public void setColorId(int newColorId) {
        colorId = newColorId;
    }

    public void setIds(int newColorId, int newIconId) {
        colorId = newColorId;
        iconId = newIconId;
        // Each fragment field stays null until getItem has built that page.
        if (mColorPickerFragment != null) {
            mColorPickerFragment.setColorId(newColorId);
        }
        if (mIconPickerFragment != null) {
            mIconPickerFragment.setIconId(newIconId);
        }
    }
}
