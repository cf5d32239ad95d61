package com.rendalio.pvcore.util;

import android.graphics.drawable.Drawable;

public class Theme {
    ThemeColor mThemeColor;
    ThemeIcon mThemeIcon;

    public Theme(ThemeColor themeColor, ThemeIcon themeIcon) {
        mThemeColor = themeColor;
        mThemeIcon = themeIcon;
    }

    public ThemeColor getThemeColor() {
        return mThemeColor;
    }

    public void setThemeColor(ThemeColor themeColor) {
        mThemeColor = themeColor;
    }

    public ThemeIcon getThemeIcon() {
        return mThemeIcon;
    }

    public Drawable getColorizedFooterDrawable() {
        return mThemeIcon.colorize(mThemeColor.getFooterColor());
    }
    public Drawable getColorizedHeaderDrawable() {
        return mThemeIcon.colorize(mThemeColor.getHeaderColor());
    }

    public void setThemeIcon(ThemeIcon themeIcon) {
        mThemeIcon = themeIcon;
    }
}
